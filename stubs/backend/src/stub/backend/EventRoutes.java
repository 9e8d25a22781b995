// Part of the stand-in for the SDK's REST back end (see Backend.java and the README).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

/**
 * The back end's events and server time paths.
 */
public final class EventRoutes {

    /** Per back end: the events stored for each client uuid, in the order they came. */
    private static final Map<Backend, Map<String, List<JsonObject>>> STORED = Collections.synchronizedMap(new WeakHashMap<>());
    /** Per back end: every batch posted with a valid token, accepted or not. */
    private static final Map<Backend, List<JsonArray>> POSTED = Collections.synchronizedMap(new WeakHashMap<>());
    /** How far the server's clock runs ahead of this machine's, in ms (a server in another place can differ). */
    public static volatile long clockSkewMillis;

    private EventRoutes() {
    }

    static void register(Backend backend) {
        backend.on("POST", "v4/events/batch", request -> {
            String uuid = backend.clientOf(request);
            if (uuid == null) {
                return new Backend.Response(401, Backend.error("invalid token"));
            }
            if (request.body == null || !request.body.isJsonArray()) {
                return new Backend.Response(400, Backend.error("a JSON array of events is required"));
            }
            JsonArray batch = request.body.getAsJsonArray();
            posted(backend).add(batch);
            List<Map<String, Object>> causes = new ArrayList<>();
            for (int i = 0; i < batch.size(); i++) {
                JsonElement element = batch.get(i);
                String action = element.isJsonObject() && element.getAsJsonObject().has("action")
                        && element.getAsJsonObject().get("action").isJsonPrimitive()
                        ? element.getAsJsonObject().get("action").getAsString() : "";
                if (action.trim().isEmpty()) {
                    Map<String, Object> cause = new HashMap<>();
                    cause.put("code", 1);
                    cause.put("field", "list[" + i + "].action");
                    cause.put("message", "must not be empty");
                    cause.put("rejectedValue", null);
                    causes.add(cause);
                }
            }
            if (!causes.isEmpty()) {
                Map<String, Object> body = Backend.error("validation failed");
                body.put("status", 400);
                body.put("error", "Bad Request");
                body.put("path", "/v4/events/batch");
                body.put("errors", causes);
                return new Backend.Response(400, body);
            }
            List<JsonObject> events = stored(backend, uuid);
            for (JsonElement element : batch) {
                events.add(element.getAsJsonObject());
            }
            return new Backend.Response(200, null);
        });
        backend.on("GET", "v4/server/time", request -> {
            Map<String, Object> body = new HashMap<>();
            body.put("serverTime", format(new Date(System.currentTimeMillis() + clockSkewMillis)));
            return new Backend.Response(200, body);
        });
        backend.on("GET", "v4/events", request -> {
            String uuid = backend.clientOf(request);
            if (uuid == null) {
                return new Backend.Response(401, Backend.error("invalid token"));
            }
            String actions = request.query("action");
            Date from = parse(request.query("time[from]"));
            Date to = parse(request.query("time[to]"));
            String limitText = request.query("limit");
            int limit = limitText == null || limitText.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(limitText);
            List<String> wanted = actions == null || actions.isEmpty() ? null : List.of(actions.split(","));
            List<JsonObject> answer = new ArrayList<>();
            for (JsonObject event : new ArrayList<>(stored(backend, uuid))) {
                if (answer.size() >= limit && limit > 0) break;
                if (wanted != null && !wanted.contains(event.get("action").getAsString())) continue;
                Date time = event.has("time") && !event.get("time").isJsonNull() ? parse(event.get("time").getAsString()) : null;
                if (from != null && (time == null || time.before(from))) continue;
                if (to != null && (time == null || time.after(to))) continue;
                answer.add(event);
            }
            return new Backend.Response(200, answer);
        });
    }

    /** The events stored for the client, oldest first (live list). */
    public static List<JsonObject> stored(Backend backend, String uuid) {
        return STORED.computeIfAbsent(backend, b -> Collections.synchronizedMap(new HashMap<>()))
                .computeIfAbsent(uuid, u -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Every batch posted with a valid token, in the order they came (live list). */
    public static List<JsonArray> posted(Backend backend) {
        return POSTED.computeIfAbsent(backend, b -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static String format(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** An ISO 8601 time with a zone (Z or +hh:mm, with or without millis); null when absent. */
    private static Date parse(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        // A '+' sent unencoded arrives as a space.
        String normal = text.trim().replace(' ', '+').replaceAll("Z$", "+0000").replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        String pattern = normal.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSSZ" : "yyyy-MM-dd'T'HH:mm:ssZ";
        try {
            return new SimpleDateFormat(pattern).parse(normal);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time " + text);
        }
    }
}
