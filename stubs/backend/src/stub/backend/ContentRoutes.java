// Part of the stand-in for the SDK's REST back end (see Backend.java and the README).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The back end's documents, screen views and recommendations paths.
 *
 * Documents, screen views and recommendations are kept in data/content-*.json. A generated document
 * or screen view is built from its stored template: each {"$document": slug} is replaced by that
 * document, generated in turn, and "{{client.uuid}}" in a text by the asking client's uuid.
 * Recommendations are the stored items that pass the recommendation's filters joined with the
 * request's, minus the excluded and context items, cut to the recommendation's limit.
 */
final class ContentRoutes {

    private static final Pattern CLAUSE = Pattern.compile("\\s*([\\w:.-]+)\\s*(==|!=|>=|<=|>|<)\\s*(\"[^\"]*\"|-?[\\d.]+)\\s*");

    private ContentRoutes() {
    }

    static void register(Backend backend) {
        JsonArray documents = Backend.data("content-documents.json").getAsJsonArray();
        JsonArray screenViews = Backend.data("content-screen-views.json").getAsJsonArray();
        JsonObject recommendations = Backend.data("content-recommendations.json").getAsJsonObject();

        backend.on("GET", "schema-service/v2/documents/{slug}/generate", request -> session(backend, request, client -> {
            JsonObject document = find(documents, "slug", request.params.get("slug"));
            return document == null ? notFound("document") : ok(generate(document, documents, client));
        }));
        backend.on("GET", "schema-service/document/slug/{slug_name}", request -> session(backend, request, client -> {
            JsonObject document = find(documents, "slug", request.params.get("slug_name"));
            return document == null ? notFound("document") : ok(stored(document));
        }));
        backend.on("GET", "schema-service/document/{type}/{type_value}", request -> session(backend, request, client -> {
            String type = request.params.get("type");
            if (!type.equals("schema") && !type.equals("uuid")) {
                return new Backend.Response(400, Backend.error("unknown document key " + type));
            }
            String version = request.query("version");
            JsonArray list = new JsonArray();
            for (JsonElement element : documents) {
                JsonObject document = element.getAsJsonObject();
                if (document.get(type).getAsString().equals(request.params.get("type_value"))
                        && (version == null || document.get("version").getAsString().equals(version))) {
                    list.add(stored(document));
                }
            }
            return ok(list);
        }));

        backend.on("GET", "schema-service/v3/screen-views/{feedSlug}/generate", request -> session(backend, request, client -> {
            JsonObject view = topScreenView(screenViews, request.params.get("feedSlug"));
            if (view == null) {
                return notFound("screen view");
            }
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"id", "hash", "priority", "name", "createdAt", "updatedAt", "audience", "path"}) {
                answer.add(key, view.get(key));
            }
            answer.add("data", render(view.get("data"), documents, client));
            return ok(answer);
        }));
        backend.on("GET", "schema-service/v2/screenViews/generate", request -> session(backend, request, client -> {
            JsonObject view = topScreenView(screenViews, null);
            if (view == null) {
                return notFound("screen view");
            }
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"id", "hash", "priority", "name", "createdAt", "updatedAt", "path", "version", "parentVersion"}) {
                answer.add(key, view.get(key));
            }
            JsonObject audience = new JsonObject();
            audience.add("ids", view.getAsJsonObject("audience").get("segments"));
            audience.add("query", view.getAsJsonObject("audience").get("query"));
            answer.add("audience", audience);
            answer.add("data", render(view.get("data"), documents, client));
            return ok(answer);
        }));

        Backend.Route recommend = request -> session(backend, request, client -> {
            String slug = request.params.containsKey("slug") ? request.params.get("slug") : request.params.get("slug_name");
            JsonObject recommendation = find(recommendations.getAsJsonArray("recommendations"), "slug", slug);
            if (recommendation == null) {
                return notFound("recommendation");
            }
            return ok(recommend(recommendation, recommendations.getAsJsonArray("items"),
                    request.body == null ? new JsonObject() : request.body.getAsJsonObject()));
        });
        backend.on("POST", "schema-service/v2/documents/{slug}/generate", recommend);
        backend.on("POST", "schema-service/document/slug/{slug_name}", recommend);
    }

    private interface ClientRoute {
        Backend.Response handle(String client);
    }

    /** Answers for the client of the bearer token; 401 without one. */
    private static Backend.Response session(Backend backend, Backend.Request request, ClientRoute route) {
        String client = backend.clientOf(request);
        return client == null ? new Backend.Response(401, Backend.error("invalid token")) : route.handle(client);
    }

    private static Backend.Response ok(JsonElement body) {
        return new Backend.Response(200, body);
    }

    private static Backend.Response notFound(String what) {
        return new Backend.Response(404, Backend.error(what + " not found"));
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject stored(JsonObject document) {
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"schema", "uuid", "slug", "content"}) {
            answer.add(key, document.get(key).deepCopy());
        }
        return answer;
    }

    private static JsonObject generate(JsonObject document, JsonArray documents, String client) {
        JsonObject answer = stored(document);
        answer.add("content", render(document.get("content"), documents, client));
        return answer;
    }

    /** A template with its documents put in and the client's uuid written where it asks. */
    private static JsonElement render(JsonElement template, JsonArray documents, String client) {
        if (template.isJsonObject()) {
            JsonObject object = template.getAsJsonObject();
            if (object.has("$document")) {
                JsonObject document = find(documents, "slug", object.get("$document").getAsString());
                if (document == null) {
                    throw new IllegalStateException("no document " + object.get("$document"));
                }
                return generate(document, documents, client);
            }
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                answer.add(entry.getKey(), render(entry.getValue(), documents, client));
            }
            return answer;
        }
        if (template.isJsonArray()) {
            JsonArray answer = new JsonArray();
            for (JsonElement element : template.getAsJsonArray()) {
                answer.add(render(element, documents, client));
            }
            return answer;
        }
        if (template.isJsonPrimitive() && template.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(template.getAsString().replace("{{client.uuid}}", client));
        }
        return template;
    }

    /** The screen view of highest priority, of the feed given or of all when null. */
    private static JsonObject topScreenView(JsonArray screenViews, String feedSlug) {
        JsonObject top = null;
        for (JsonElement element : screenViews) {
            JsonObject view = element.getAsJsonObject();
            if ((feedSlug == null || view.get("feedSlug").getAsString().equals(feedSlug))
                    && (top == null || view.get("priority").getAsInt() > top.get("priority").getAsInt())) {
                top = view;
            }
        }
        return top;
    }

    private static JsonObject recommend(JsonObject recommendation, JsonArray items, JsonObject body) {
        Predicate<JsonObject> filter = filter(recommendation.get("filters").getAsString());
        filter = join(filter, text(body, "additionalFilters"), text(body, "filtersJoiner"));
        filter = join(filter, text(body, "additionalElasticFilters"), text(body, "elasticFiltersJoiner"));

        Set<String> excluded = new HashSet<>(strings(body.get("itemIdExcluded")));
        Set<String> contextIds = new HashSet<>(strings(body.get("itemsIds")));
        String productId = text(body, "product:retailer_part_no");
        JsonArray contextItems = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (contextIds.contains(item.get("itemId").getAsString())
                    || (productId != null && productId.equals(text(item, "product:retailer_part_no")))) {
                contextItems.add(item.deepCopy());
            }
        }
        for (JsonElement item : contextItems) {
            excluded.add(item.getAsJsonObject().get("itemId").getAsString());
        }

        List<String> shown = strings(body.get("displayAttribute"));
        JsonArray data = new JsonArray();
        JsonArray itemIds = new JsonArray();
        int limit = recommendation.get("limit").getAsInt();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (data.size() == limit || excluded.contains(item.get("itemId").getAsString()) || !filter.test(item)) {
                continue;
            }
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : item.entrySet()) {
                if (shown.isEmpty() || entry.getKey().equals("itemId") || shown.contains(entry.getKey())) {
                    out.add(entry.getKey(), entry.getValue().deepCopy());
                }
            }
            data.add(out);
            itemIds.add(item.get("itemId"));
        }

        JsonObject slot = new JsonObject();
        slot.addProperty("id", 1);
        slot.addProperty("name", recommendation.get("name").getAsString());
        slot.add("itemIds", itemIds);
        JsonArray slots = new JsonArray();
        slots.add(slot);
        JsonObject extras = new JsonObject();
        extras.addProperty("correlationId", UUID.randomUUID().toString());
        boolean withContext = body.has("includeContextItems") && body.get("includeContextItems").getAsBoolean();
        extras.add("contextItems", withContext ? contextItems : JsonNull.INSTANCE);
        extras.add("slots", slots);

        JsonObject recommended = new JsonObject();
        recommended.add("data", data);
        recommended.add("extras", extras);
        JsonObject container = new JsonObject();
        container.add("campaignId", recommendation.get("campaignId"));
        container.add("campaignHash", recommendation.get("campaignHash"));
        container.add("recommended", recommended);
        JsonObject content = new JsonObject();
        content.add("name", recommendation.get("name"));
        content.add("recommendations", container);
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"schema", "uuid", "slug"}) {
            answer.add(key, recommendation.get(key));
        }
        answer.add("content", content);
        return answer;
    }

    /** Joins the request's filters to the others: AND (the default) both hold, OR either, REPLACE only the request's. */
    private static Predicate<JsonObject> join(Predicate<JsonObject> base, String filters, String joiner) {
        if (filters == null || filters.trim().isEmpty()) {
            return base;
        }
        Predicate<JsonObject> added = filter(filters);
        if (joiner == null || joiner.equals("AND")) {
            return base.and(added);
        }
        if (joiner.equals("OR")) {
            return base.or(added);
        }
        if (joiner.equals("REPLACE")) {
            return added;
        }
        throw new IllegalArgumentException("unknown filters joiner " + joiner);
    }

    /** Clauses `attribute op value` (op one of == != > >= < <=, value "text" or a number) joined by AND and OR. */
    private static Predicate<JsonObject> filter(String filters) {
        if (filters.trim().isEmpty()) {
            return item -> true;
        }
        Predicate<JsonObject> any = item -> false;
        for (String alternative : filters.split(" OR ")) {
            Predicate<JsonObject> all = item -> true;
            for (String clause : alternative.split(" AND ")) {
                all = all.and(clause(clause));
            }
            any = any.or(all);
        }
        return any;
    }

    private static Predicate<JsonObject> clause(String clause) {
        Matcher m = CLAUSE.matcher(clause);
        if (!m.matches()) {
            throw new IllegalArgumentException("bad filter " + clause);
        }
        String name = m.group(1);
        String op = m.group(2);
        String value = m.group(3);
        boolean text = value.startsWith("\"");
        return item -> {
            JsonElement attribute = item.get(name);
            if (attribute == null || !attribute.isJsonPrimitive()) {
                return false;
            }
            int compared = text
                    ? attribute.getAsString().compareTo(value.substring(1, value.length() - 1))
                    : Double.compare(attribute.getAsDouble(), Double.parseDouble(value));
            switch (op) {
                case "==": return compared == 0;
                case "!=": return compared != 0;
                case ">": return compared > 0;
                case ">=": return compared >= 0;
                case "<": return compared < 0;
                default: return compared <= 0;
            }
        };
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement element : array.getAsJsonArray()) {
                list.add(element.getAsString());
            }
        }
        return list;
    }
}
