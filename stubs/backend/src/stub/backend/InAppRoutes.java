// Part of the stand-in for the SDK's REST back end (see Backend.java and the README).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The back end's in-app message definitions and rendering paths.
 *
 * Campaigns are read from inapp-definitions.json: each entry is {"definition": the definition the
 * SDK reads, "segmentPercent": the share of clients in the campaign's segment}. Whether a client is
 * in a segment, and which ABx variant it gets, is computed from the client's uuid, so one client
 * always gets the same answer. Rendering fills the variant's html, where {{ a.b.c }} names a value
 * of the context sent ({"app": ..., "event": ...}); a name the context lacks fails the render.
 */
public final class InAppRoutes {

    private static final String PATH = "communication/v1/in-app/campaigns/";
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\{\\s*([\\w.]+)\\s*}}");

    /** Per back end, each in-app request it answered for a client, oldest first. */
    private static final Map<Backend, List<Map<String, Object>>> REQUESTS = Collections.synchronizedMap(new WeakHashMap<>());

    private InAppRoutes() {
    }

    /**
     * The in-app requests the back end answered for a client, oldest first: "path" (the last
     * segment), "uuid" (the client), "body" (the JSON sent, or null) and "test" (the query).
     */
    public static List<Map<String, Object>> requests(Backend backend) {
        return REQUESTS.computeIfAbsent(backend, b -> new CopyOnWriteArrayList<>());
    }

    /** The client of the request, written down with what it sent; null when its token is unknown. */
    private static String client(Backend backend, Backend.Request request, String path) {
        String uuid = backend.clientOf(request);
        if (uuid != null) {
            Map<String, Object> entry = new HashMap<>();
            entry.put("path", path);
            entry.put("uuid", uuid);
            entry.put("body", request.body);
            entry.put("test", request.query("test"));
            requests(backend).add(entry);
        }
        return uuid;
    }

    static void register(Backend backend) {
        backend.on("GET", PATH + "definitions", request -> {
            if (client(backend, request, "definitions") == null) {
                return new Backend.Response(401, Backend.error("invalid token"));
            }
            JsonArray definitions = new JsonArray();
            for (JsonElement campaign : campaigns()) {
                definitions.add(campaign.getAsJsonObject().get("definition"));
            }
            return new Backend.Response(200, data(definitions));
        });

        backend.on("POST", PATH + "variants-and-segment-check", request -> {
            String uuid = client(backend, request, "variants-and-segment-check");
            if (uuid == null) {
                return new Backend.Response(401, Backend.error("invalid token"));
            }
            JsonObject body = request.body.getAsJsonObject();
            Set<String> segmentCheck = strings(body.get("campaignHashesForSegmentCheck"));
            Set<String> variantCheck = strings(body.get("campaignHashesForAbxVariantCheck"));
            Set<String> asked = new LinkedHashSet<>(segmentCheck);
            asked.addAll(variantCheck);
            JsonArray answers = new JsonArray();
            for (String hash : asked) {
                JsonObject campaign = campaign(hash);
                if (campaign == null) {
                    continue;
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("campaignHash", hash);
                answer.addProperty("isSegment", !segmentCheck.contains(hash) || inSegment(uuid, campaign));
                JsonObject contents = campaign.getAsJsonObject("definition").getAsJsonObject("contents");
                if (variantCheck.contains(hash) && "ABx".equals(contents.get("type").getAsString())) {
                    answer.addProperty("variantId", abxVariant(uuid, hash, contents.getAsJsonArray("variants")));
                }
                answers.add(answer);
            }
            JsonObject campaigns = new JsonObject();
            campaigns.add("campaigns", answers);
            return new Backend.Response(200, data(campaigns));
        });

        backend.on("POST", PATH + "check-segment-and-render", request -> {
            String uuid = client(backend, request, "check-segment-and-render");
            if (uuid == null) {
                return new Backend.Response(401, Backend.error("invalid token"));
            }
            JsonObject body = request.body.getAsJsonObject();
            JsonObject details = body.getAsJsonObject("campaign");
            boolean test = "true".equals(request.query("test"));
            String hash = details.get("campaignHash").getAsString();
            String variantId = details.has("variantId") && !details.get("variantId").isJsonNull()
                    ? details.get("variantId").getAsString() : null;
            JsonObject campaign = campaign(hash);
            JsonObject variant = campaign == null ? null : variant(campaign, variantId);
            if (variant == null) {
                return new Backend.Response(404, Backend.error("no variant " + variantId + " in campaign " + hash));
            }
            JsonObject answer = new JsonObject();
            if (!test && !inSegment(uuid, campaign)) {
                // Not an error: the client is simply not in the segment, so there is nothing to show.
                answer.add("data", JsonNull.INSTANCE);
                JsonObject error = new JsonObject();
                error.addProperty("error", "NOT_IN_SEGMENT");
                error.addProperty("message", "The client is not in the campaign's segment");
                error.addProperty("campaignHash", hash);
                error.addProperty("variantId", variantId);
                JsonArray errors = new JsonArray();
                errors.add(error);
                answer.add("errors", errors);
                return new Backend.Response(200, answer);
            }
            JsonObject rendered = variant.deepCopy();
            JsonObject value = rendered.getAsJsonObject("value");
            JsonElement context = body.get("context");
            Matcher matcher = PLACEHOLDER.matcher(value.get("html").getAsString());
            StringBuffer html = new StringBuffer();
            while (matcher.find()) {
                JsonElement found = lookUp(context, matcher.group(1));
                if (found == null) {
                    return new Backend.Response(422, Backend.error("'" + matcher.group(1) + "' is undefined"));
                }
                matcher.appendReplacement(html, Matcher.quoteReplacement(found.isJsonPrimitive() ? found.getAsString() : found.toString()));
            }
            matcher.appendTail(html);
            value.addProperty("html", html.toString());
            JsonObject data = new JsonObject();
            data.addProperty("campaignHash", hash);
            data.add("variant", rendered);
            answer.add("data", data);
            return new Backend.Response(200, answer);
        });
    }

    private static JsonArray campaigns() {
        return Backend.data("inapp-definitions.json").getAsJsonArray();
    }

    private static JsonObject campaign(String hash) {
        for (JsonElement campaign : campaigns()) {
            JsonObject definition = campaign.getAsJsonObject().getAsJsonObject("definition");
            if (definition.get("campaignHash").getAsString().equals(hash)) {
                return campaign.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject variant(JsonObject campaign, String variantId) {
        for (JsonElement variant : campaign.getAsJsonObject("definition").getAsJsonObject("contents").getAsJsonArray("variants")) {
            if (variant.getAsJsonObject().get("id").getAsString().equals(variantId)) {
                return variant.getAsJsonObject();
            }
        }
        return null;
    }

    /** The client's place in 1..100 for the campaign; the same client always gets the same one. */
    private static int share(String uuid, String hash) {
        return Math.floorMod((uuid + "/" + hash).hashCode(), 100) + 1;
    }

    /** Whether the client is in the campaign's audience: everyone, unless the audience is a segment. */
    private static boolean inSegment(String uuid, JsonObject campaign) {
        JsonObject definition = campaign.getAsJsonObject("definition");
        JsonElement isSegment = definition.getAsJsonObject("audience").get("isSegment");
        return isSegment == null || !isSegment.getAsBoolean()
                || share(uuid, definition.get("campaignHash").getAsString()) <= campaign.get("segmentPercent").getAsInt();
    }

    /** The variant whose percent range holds the client's share, the ranges laid end to end. */
    private static String abxVariant(String uuid, String hash, JsonArray variants) {
        int share = share(uuid, hash + "/variant");
        int max = 0;
        for (JsonElement variant : variants) {
            max += variant.getAsJsonObject().get("percent").getAsInt();
            if (share <= max) {
                return variant.getAsJsonObject().get("id").getAsString();
            }
        }
        return null;
    }

    private static JsonElement lookUp(JsonElement context, String path) {
        JsonElement current = context;
        for (String name : path.split("\\.")) {
            if (current == null || !current.isJsonObject() || !current.getAsJsonObject().has(name)) {
                return null;
            }
            current = current.getAsJsonObject().get(name);
        }
        return current == null || current.isJsonNull() ? null : current;
    }

    private static Set<String> strings(JsonElement array) {
        Set<String> values = new LinkedHashSet<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement value : array.getAsJsonArray()) {
                values.add(value.getAsString());
            }
        }
        return values;
    }

    private static Map<String, Object> data(JsonElement data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("data", data);
        return answer;
    }
}
