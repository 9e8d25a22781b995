/*
 * Stand-in for the SDK's REST back end, which cannot be had here: a small working replacement that
 * keeps its state in memory, listens on 127.0.0.1 at the port it is given, answers the paths the
 * SDK calls from what was sent, and answers any other path with 404.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Backend {

    /** One request: its method, path parameters, query, headers and JSON body. */
    public static class Request {
        public final String method;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<String>> query = new HashMap<>();
        public final Map<String, List<String>> headers;
        public final JsonElement body;

        Request(String method, Map<String, List<String>> headers, JsonElement body) {
            this.method = method;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return header(headers, name);
        }

        /** The first value of a header, its name matched in any case, or null. */
        static String header(Map<String, List<String>> headers, String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        public String query(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    /** An answer: a status and a body turned into JSON (none when null). */
    public static class Response {
        public final int status;
        public final Object body;

        public Response(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public interface Route {
        Response handle(Request request);
    }

    private static class Entry {
        final String method;
        final String[] pattern;
        final Route route;

        Entry(String method, String pattern, Route route) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.route = route;
        }

        boolean matches(String method, String[] path, Map<String, String> params) {
            if (!this.method.equals(method) || pattern.length != path.length) return false;
            for (int i = 0; i < path.length; i++) {
                if (pattern[i].startsWith("{")) params.put(pattern[i].substring(1, pattern[i].length() - 1), path[i]);
                else if (!pattern[i].equals(path[i])) return false;
            }
            return true;
        }
    }

    public static final Gson GSON = new Gson();

    /** Each token the back end issued, mapped to the uuid of the client it was issued to. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    private final List<Entry> routes = new ArrayList<>();
    private final HttpServer server;

    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Registers a route; the pattern is a path without the leading '/', with {name} segments. */
    public void on(String method, String pattern, Route route) {
        routes.add(new Entry(method, pattern, route));
    }

    public Backend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The URL the SDK takes as its base URL. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = raw.isEmpty() ? null : JsonParser.parseString(raw);
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestHeaders(), body);
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    request.query.computeIfAbsent(decode(kv[0]), k -> new ArrayList<>()).add(kv.length > 1 ? decode(kv[1]) : "");
                }
            }
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            response = new Response(404, null);
            for (Entry entry : routes) {
                if (entry.matches(request.method, path.split("/"), request.params)) {
                    response = entry.route.handle(request);
                    break;
                }
                request.params.clear();
            }
        } catch (RuntimeException e) {
            response = new Response(400, error(e.getMessage()));
        }
        byte[] out = response.body == null ? new byte[0] : GSON.toJson(response.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(response.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The uuid of the client whose bearer token the request carries, or null. */
    public String clientOf(Request request) {
        String authorization = request.header("Authorization");
        return authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A data file of stubs/backend/data, parsed; the folder is read from the working directory (the project's). */
    public static JsonElement data(String name) {
        try {
            return JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/backend/data", name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("no data file " + name, e);
        }
    }

    /** An error body in the shape the SDK's ApiErrorBody reads. */
    public static Map<String, Object> error(String message) {
        Map<String, Object> body = new HashMap<>();
        body.put("message", message);
        return body;
    }

    /** Starts the back end with every route the SDK calls; the port is the first argument. */
    public static Backend create(int port) throws IOException {
        Backend backend = new Backend(port);
        AuthRoutes.register(backend);
        EventRoutes.register(backend);
        ContentRoutes.register(backend);
        PromotionRoutes.register(backend);
        CampaignRoutes.register(backend);
        InAppRoutes.register(backend);
        return backend;
    }

    public static void main(String[] args) throws IOException {
        Backend backend = create(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("stub back end listening on " + backend.url());
    }
}
