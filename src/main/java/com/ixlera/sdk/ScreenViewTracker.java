/*
 * Turns a screen view into a "screen.content" tracking event. The view's data is serialized to
 * JSON and walked recursively. Each object with a non-null content map becomes a
 * NestedDocumentInfo with a dotted id such as "1.2.1", and its slug and uuid go into parallel
 * lists. The event with these lists is sent at once. If anything throws along the way, a reduced
 * event without the lists is sent through Tracker.send instead. toList and toMap turn org.json
 * values into plain lists and maps for the array walk.
 */
package com.ixlera.sdk;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.ixlera.sdk.content.model.DocumentInfo;
import com.ixlera.sdk.content.model.NestedDocumentInfo;
import com.ixlera.sdk.content.model.screenview.ScreenView;
import com.ixlera.sdk.core.listeners.ActionListener;
import com.ixlera.sdk.core.listeners.DataActionListener;
import com.ixlera.sdk.error.ApiError;
import com.ixlera.sdk.event.Event;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.TrackerParams;
import com.ixlera.sdk.event.model.CustomEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ScreenViewTracker {

    protected final Gson gson = SdkConfig.getInstance().getGson();

    public void sendScreenView(ScreenView screenView) {
        try {
            List<NestedDocumentInfo> documents = new ArrayList<>();
            List<String> slugs = new ArrayList<>();
            List<String> uuids = new ArrayList<>();
            // Data other than a Map throws ClassCastException, which lands in the catch and
            // produces the reduced event.
            Map map = (Map) screenView.getData();
            String json = gson.toJson(map);
            // The root starts with id "1" and index 0, so a root object keeps id "1".
            collectDocuments(Integer.toString(1), 0, json, documents, slugs, uuids);

            Event event = new CustomEvent("screen.content", "screen.content",
                    new TrackerParams.Builder()
                            .add("audienceIds", screenView.getAudience() == null ? null : screenView.getAudience().getSegments())
                            .add("audienceQuery", screenView.getAudience() == null ? null : screenView.getAudience().getQuery())
                            .add("viewId", screenView.getId())
                            .add("name", screenView.getName())
                            .add("priority", screenView.getPriority())
                            .add("version", "1.0.0")
                            .add("slugs", slugs)
                            .add("uuids", uuids)
                            .add("documents", documents)
                            .build());

            // Both callbacks are empty, so a failed immediate send is neither retried nor logged
            // here.
            Tracker.sendImmediately(event).execute(new ActionListener() {
                @Override
                public void onAction() {
                }
            }, new DataActionListener<ApiError>() {
                @Override
                public void onDataAction(ApiError apiError) {
                }
            });

        } catch (Exception ex) {
            // Same fields as above without slugs, uuids and documents, so the view is still
            // reported.
            Event event = new CustomEvent("screen.content", "screen.content",
                    new TrackerParams.Builder()
                            .add("audienceIds", screenView.getAudience() == null ? null : screenView.getAudience().getSegments())
                            .add("audienceQuery", screenView.getAudience() == null ? null : screenView.getAudience().getQuery())
                            .add("viewId", screenView.getId())
                            .add("name", screenView.getName())
                            .add("priority", screenView.getPriority())
                            .add("version", "1.0.0")
                            .build());

            Tracker.send(event);
        }
    }

    /**
     * Walks the JSON depth-first. An object with content is one document, and each content entry
     * is a child. An array lists sibling documents, numbered on from the array's own slot.
     */
    private void collectDocuments(String id, Integer index, String json, List<NestedDocumentInfo> documents, List<String> slugs, List<String> uuids) throws JSONException {
        // nextValue picks the top-level type. Strings, numbers, booleans and null match neither
        // branch and add nothing.
        Object json2 = new JSONTokener(json).nextValue();

        if (json2 instanceof JSONObject) {
            // An object whose content is missing or null is skipped together with everything
            // nested in it.
            DocumentInfo documentInfo = gson.fromJson(json, DocumentInfo.class);
            Map map = (Map) documentInfo.getContent();

            if (map != null) {
                // Slug and uuid are added even when null, which keeps both lists aligned with
                // documents.
                slugs.add(documentInfo.getSlug());
                uuids.add(documentInfo.getUuid());

                // For array items the last number of id is replaced by the item's number. For
                // example, id "1.1" with index 2 gives "1.2", and id "1.10" with index 11 "1.11".
                String documentId = index != 0 ? id.substring(0, id.lastIndexOf('.')) + "." + index : id;

                documents.add(new NestedDocumentInfo(documentId, documentInfo.getUuid(), documentInfo.getSlug(), documentInfo.getSchema()));

                // Child numbers start at 1 and advance after an entry that has a "content" key,
                // so plain fields use no number, and past the items of an array. For entries text,
                // doc, doc under "1", the docs get "1.1" and "1.2".
                int indexCount = 1;
                for (Object e : map.entrySet()) {
                    try {
                        // Each value is re-serialized and walked with index 0, so an object child
                        // keeps the id built here. A JSONException from a child leaves this method
                        // and reaches the catch in sendScreenView.
                        String itemJson = gson.toJson(((Map.Entry) e).getValue());
                        collectDocuments(documentId + "." + indexCount, 0, itemJson, documents, slugs, uuids);
                        // An array child numbers its items from this slot, so the counter skips
                        // past all of them. For example, with indexCount 2 and a three-item array,
                        // the items use 2, 3 and 4, and the next entry gets 5.
                        if (itemJson.startsWith("[")) {
                            indexCount += new JSONArray(itemJson).length();
                            continue;
                        }
                        try {
                            // Strings, numbers and booleans throw here. The error is only logged
                            // and the counter stays unchanged.
                            JSONObject jo = new JSONObject(itemJson);
                            if (jo.has("content")) {
                                indexCount++;
                            }
                        } catch (JSONException err) {
                            LogUtil.logWithSource(this, String.valueOf(err));
                        }
                    } catch (JsonSyntaxException ex) {
                        LogUtil.logWithSource(this, String.valueOf(ex));
                        // Stops this object's remaining entries; documents found before the error
                        // stay in the lists.
                        break;
                    }

                }
            }

        } else if (json2 instanceof JSONArray) {

            // Items become plain lists and maps so Gson can re-serialize each one.
            List<Object> list = toList((JSONArray) json2);
            // The slot is the last number of id. For id "1.3" and two items, the indexes are 3 and
            // 4, giving documents "1.3" and "1.4".
            int slot = Integer.parseInt(id.substring(id.lastIndexOf('.') + 1));

            for (int i = 0; i < list.size(); i++) {
                String itemJson = gson.toJson(list.get(i));
                collectDocuments(id, slot + i, itemJson, documents, slugs, uuids);
            }
        }

    }

    /**
     * Recursively copies a JSONArray into an ArrayList, turning nested arrays and objects into
     * lists and maps. Other values, JSONObject.NULL included, are kept as they are.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Copies into a HashMap, so the source object's key order is not kept.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = (String) keysItr.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }
}
