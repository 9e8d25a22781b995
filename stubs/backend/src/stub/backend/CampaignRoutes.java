// Part of the stand-in for the SDK's REST back end (see Backend.java and the README).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The back end's walkthroughs and pushes paths.
 */
final class CampaignRoutes {

    private CampaignRoutes() {
    }

    static void register(Backend backend) {
        // The pushes sent to each client: the campaigns' pushes of injector-pushes.json, stamped
        // with the client and the time they were first listed for it.
        Map<String, JsonArray> sent = new ConcurrentHashMap<>();

        backend.on("GET", "campaign-backend/campaign/get-walkthrough/{uuid}", request -> {
            Backend.Response denied = checkClient(backend, request);
            if (denied != null) {
                return denied;
            }
            String appVersion = request.query("app-version");
            for (JsonElement entry : Backend.data("injector-walkthroughs.json").getAsJsonArray()) {
                JsonObject candidate = entry.getAsJsonObject();
                if (targets(candidate, appVersion)) {
                    JsonObject walkthrough = candidate.getAsJsonObject("walkthrough");
                    resolveImages(backend, walkthrough.getAsJsonArray("pages"));
                    return new Backend.Response(200, walkthrough);
                }
            }
            return new Backend.Response(404, Backend.error("no walkthrough for app version " + appVersion));
        });

        backend.on("GET", "campaign-backend/campaign/ANDROID/get-pushes/{uuid}", request -> {
            Backend.Response denied = checkClient(backend, request);
            if (denied != null) {
                return denied;
            }
            String uuid = request.params.get("uuid");
            JsonArray pushes = sent.computeIfAbsent(uuid, client -> {
                JsonArray stamped = new JsonArray();
                String createdAt = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        .withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.now());
                for (JsonElement entry : Backend.data("injector-pushes.json").getAsJsonArray()) {
                    JsonObject push = entry.getAsJsonObject().deepCopy();
                    push.addProperty("id", push.getAsJsonObject("campaign").get("hash_id").getAsString() + ":" + client);
                    push.addProperty("created_at", createdAt);
                    stamped.add(push);
                }
                return stamped;
            });
            return new Backend.Response(200, pushes);
        });
    }

    /** 401 without a valid token, 403 when the path names another client than the token's. */
    private static Backend.Response checkClient(Backend backend, Backend.Request request) {
        String client = backend.clientOf(request);
        if (client == null) {
            return new Backend.Response(401, Backend.error("invalid token"));
        }
        if (!client.equals(request.params.get("uuid"))) {
            return new Backend.Response(403, Backend.error("token of another client"));
        }
        return null;
    }

    /** A walkthrough without "app_versions" is for every version; one with it, for those listed. */
    private static boolean targets(JsonObject candidate, String appVersion) {
        if (!candidate.has("app_versions")) {
            return true;
        }
        for (JsonElement version : candidate.getAsJsonArray("app_versions")) {
            if (version.getAsString().equals(appVersion)) {
                return true;
            }
        }
        return false;
    }

    /** Page images are kept on this back end; their paths become URLs under its address. */
    private static void resolveImages(Backend backend, JsonArray pages) {
        for (JsonElement page : pages) {
            JsonObject image = page.getAsJsonObject().getAsJsonObject("image");
            if (image != null && image.has("url") && !image.get("url").getAsString().contains("://")) {
                image.addProperty("url", backend.url() + image.get("url").getAsString());
            }
        }
    }
}
