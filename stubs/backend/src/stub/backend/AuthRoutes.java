package stub.backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The back end's client accounts, sessions and tokens paths.
 */
final class AuthRoutes {

    /** Seconds a token lives. */
    static final long TOKEN_LIFETIME = 3600;

    private AuthRoutes() {
    }

    static void register(Backend backend) {
        backend.on("POST", "sauth/v3/auth/login/client/anonymous", request -> {
            JsonObject body = request.body.getAsJsonObject();
            if (!body.has("apiKey") || !body.has("uuid")) {
                return new Backend.Response(400, Backend.error("apiKey and uuid are required"));
            }
            return new Backend.Response(200, issueToken(backend, body.get("uuid").getAsString(), "ANONYMOUS", null));
        });
        backend.on("POST", "sauth/v3/auth/refresh/client", request -> {
            String uuid = backend.clientOf(request);
            if (uuid == null) {
                return new Backend.Response(401, Backend.error("invalid token"));
            }
            return new Backend.Response(200, issueToken(backend, uuid, "ANONYMOUS", null));
        });
    }

    /** A new token for the client, in the shape the SDK's AuthToken reads. */
    static Map<String, Object> issueToken(Backend backend, String uuid, String origin, String customId) {
        String token = UUID.randomUUID().toString();
        backend.tokens.put(token, uuid);
        Map<String, Object> answer = new HashMap<>();
        answer.put("token", token);
        answer.put("expiration", System.currentTimeMillis() / 1000 + TOKEN_LIFETIME);
        answer.put("realm", "ixlera");
        answer.put("origin", origin);
        answer.put("customId", customId);
        return answer;
    }
}
