// Part of the stand-in for the SDK's REST back end (see Backend.java and the README).
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The back end's promotions and vouchers paths.
 */
final class PromotionRoutes {

    /** A promotion's status for a client that has not activated it, or has deactivated it. */
    static final String ASSIGNED = "ASSIGNED";
    static final String ACTIVE = "ACTIVE";

    private PromotionRoutes() {
    }

    /** The promotions and voucher pools of promo-promotions.json, and what each client did with them. */
    static final class State {
        final List<JsonObject> promotions = new ArrayList<>();
        final Map<String, JsonObject> pools = new HashMap<>();
        /** Codes of each pool not yet assigned, in the data file's order. */
        final Map<String, Deque<String>> freeCodes = new HashMap<>();
        /** Client uuid -> promotion uuid -> the status the client set. */
        final Map<String, Map<String, String>> statuses = new HashMap<>();
        /** Every code assigned so far, in the shape the SDK's VoucherCode reads. */
        final List<Map<String, Object>> assigned = new ArrayList<>();

        State(JsonObject data) {
            for (JsonElement p : data.getAsJsonArray("promotions")) promotions.add(p.getAsJsonObject());
            for (JsonElement e : data.getAsJsonArray("voucherPools")) {
                JsonObject pool = e.getAsJsonObject();
                String uuid = pool.get("uuid").getAsString();
                pools.put(uuid, pool);
                Deque<String> codes = new ArrayDeque<>();
                for (JsonElement c : pool.getAsJsonArray("codes")) codes.add(c.getAsString());
                freeCodes.put(uuid, codes);
            }
        }

        /** The promotion as the client sees it: its status is the one the client set, if any. */
        JsonObject view(String client, JsonObject promotion) {
            JsonObject copy = promotion.deepCopy();
            String status = statuses.getOrDefault(client, Map.of()).get(promotion.get("uuid").getAsString());
            if (status != null) copy.addProperty("status", status);
            return copy;
        }

        JsonObject find(String field, String value) {
            if (value == null) return null;
            for (JsonObject p : promotions) {
                if (value.equals(p.get(field).getAsString())) return p;
            }
            return null;
        }

        /** A promotion named by uuid, else by code, as ActivatePromotion and PromotionIdentifier name it. */
        JsonObject identified(JsonObject identifier) {
            JsonObject byUuid = find("uuid", string(identifier, "uuid"));
            return byUuid != null ? byUuid : find("code", string(identifier, "code"));
        }

        Map<String, Object> codeOf(String client, String pool) {
            for (Map<String, Object> code : assigned) {
                if (client.equals(code.get("clientUuid")) && pool.equals(code.get("poolUuid"))) return code;
            }
            return null;
        }
    }

    static void register(Backend backend) {
        State state = new State(Backend.data("promo-promotions.json").getAsJsonObject());

        backend.on("GET", "v4/promotions/promotion/get-for-client", request -> {
            String client = backend.clientOf(request);
            if (client == null) return unauthorized();
            synchronized (state) {
                List<String> statuses = split(request.query("status"));
                List<String> types = split(request.query("type"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject p : state.promotions) {
                    JsonObject view = state.view(client, p);
                    if (!statuses.isEmpty() && !statuses.contains(view.get("status").getAsString())) continue;
                    if (!types.isEmpty() && !types.contains(view.get("type").getAsString())) continue;
                    found.add(view);
                }
                Comparator<JsonObject> order = null;
                for (String sort : request.query.getOrDefault("sort", List.of())) {
                    Comparator<JsonObject> next = sortBy(sort);
                    order = order == null ? next : order.thenComparing(next);
                }
                if (order != null) found.sort(order);
                int limit = Integer.parseInt(request.query("limit") == null ? "20" : request.query("limit"));
                int page = Integer.parseInt(request.query("page") == null ? "1" : request.query("page"));
                if (limit < 1 || page < 1) return new Backend.Response(400, Backend.error("limit and page must be at least 1"));
                int from = Math.min((page - 1) * limit, found.size());
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("data", new ArrayList<>(found.subList(from, Math.min(from + limit, found.size()))));
                if ("true".equals(request.query("includeMeta"))) {
                    Map<String, Object> meta = new LinkedHashMap<>();
                    meta.put("totalCount", found.size());
                    meta.put("totalPages", (found.size() + limit - 1) / limit);
                    meta.put("page", page);
                    meta.put("limit", limit);
                    answer.put("meta", meta);
                }
                return new Backend.Response(200, answer);
            }
        });
        for (String field : new String[] {"uuid", "code"}) {
            backend.on("GET", "v4/promotions/promotion/get-item-for-client/" + field + "/{value}", request -> {
                String client = backend.clientOf(request);
                if (client == null) return unauthorized();
                synchronized (state) {
                    JsonObject promotion = state.find(field, request.params.get("value"));
                    if (promotion == null) return new Backend.Response(404, Backend.error("no promotion with " + field + " " + request.params.get("value")));
                    return new Backend.Response(200, Map.of("data", state.view(client, promotion)));
                }
            });
        }
        for (String action : new String[] {"activate", "deactivate"}) {
            String status = action.equals("activate") ? ACTIVE : ASSIGNED;
            backend.on("POST", "v4/promotions/promotion/" + action, request ->
                    setStatus(backend, state, request, List.of(request.body), status));
            backend.on("POST", "v4/promotions/promotion/batch-" + action, request -> {
                List<JsonElement> identifiers = new ArrayList<>();
                request.body.getAsJsonArray().forEach(identifiers::add);
                return setStatus(backend, state, request, identifiers, status);
            });
        }

        backend.on("GET", "v4/vouchers/item/get-assigned", request -> {
            String client = backend.clientOf(request);
            if (client == null) return unauthorized();
            synchronized (state) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> code : state.assigned) {
                    if (client.equals(code.get("clientUuid"))) items.add(code);
                }
                return new Backend.Response(200, Map.of("items", items));
            }
        });
        backend.on("POST", "v4/vouchers/item/assign", request -> assign(backend, state, request, false));
        backend.on("POST", "v4/vouchers/item/get-or-assign", request -> assign(backend, state, request, true));
    }

    /** Sets the status of every promotion named, or of none when one of them is unknown. */
    private static Backend.Response setStatus(Backend backend, State state, Backend.Request request, List<JsonElement> identifiers, String status) {
        String client = backend.clientOf(request);
        if (client == null) return unauthorized();
        synchronized (state) {
            List<String> uuids = new ArrayList<>();
            for (JsonElement identifier : identifiers) {
                JsonObject promotion = state.identified(identifier.getAsJsonObject());
                if (promotion == null) return new Backend.Response(404, Backend.error("no promotion " + identifier));
                uuids.add(promotion.get("uuid").getAsString());
            }
            Map<String, String> own = state.statuses.computeIfAbsent(client, k -> new HashMap<>());
            for (String uuid : uuids) own.put(uuid, status);
            return new Backend.Response(200, Map.of("message", uuids.size() + " promotion(s) now " + status));
        }
    }

    /** Assigns the pool's next free code to the client; get-or-assign first returns the client's code of that pool. */
    private static Backend.Response assign(Backend backend, State state, Backend.Request request, boolean existingFirst) {
        String client = backend.clientOf(request);
        if (client == null) return unauthorized();
        JsonObject body = request.body.getAsJsonObject();
        String poolUuid = string(body, "poolUuid");
        String uuid = string(body, "uuid");
        if (!client.equals(uuid)) return new Backend.Response(403, Backend.error("uuid " + uuid + " is not the signed-in client"));
        synchronized (state) {
            JsonObject pool = poolUuid == null ? null : state.pools.get(poolUuid);
            if (pool == null) return new Backend.Response(404, Backend.error("no voucher pool " + poolUuid));
            Map<String, Object> code = existingFirst ? state.codeOf(client, poolUuid) : null;
            if (code != null) return new Backend.Response(200, Map.of("message", "already assigned", "assignedCode", code));
            String next = state.freeCodes.get(poolUuid).poll();
            if (next == null) return new Backend.Response(409, Backend.error("voucher pool " + poolUuid + " has no codes left"));
            code = new LinkedHashMap<>();
            code.put("code", next);
            code.put("status", "ASSIGNED");
            code.put("poolUuid", poolUuid);
            code.put("clientUuid", client);
            code.put("assignedAt", Instant.now().toString());
            code.put("expireAt", string(pool, "expireAt"));
            state.assigned.add(code);
            return new Backend.Response(200, Map.of("message", "assigned", "assignedCode", code));
        }
    }

    /** "field" or "field,asc" / "field,desc"; numbers compare as numbers. */
    private static Comparator<JsonObject> sortBy(String sort) {
        String[] parts = sort.split(",", 2);
        String field = parts[0];
        Comparator<JsonObject> order = (a, b) -> {
            JsonElement x = a.get(field), y = b.get(field);
            if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
            if (x.getAsJsonPrimitive().isNumber()) return Double.compare(x.getAsDouble(), y.getAsDouble());
            return x.getAsString().compareTo(y.getAsString());
        };
        return parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? order.reversed() : order;
    }

    private static List<String> split(String value) {
        return value == null || value.isEmpty() ? List.of() : Arrays.asList(value.split(","));
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Backend.Response unauthorized() {
        return new Backend.Response(401, Backend.error("no valid bearer token"));
    }
}
