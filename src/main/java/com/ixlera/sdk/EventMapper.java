/*
 * Moves events between the Event model and SQLite rows. toContentValues flattens one event into
 * columns, storing its params and client maps as Gson JSON. fromCursor reads the remaining rows
 * back into BufferedEvent items keyed by _id, and copyEvent makes a separate copy by a JSON round
 * trip. The column names used for writing and for reading must stay identical.
 */
package com.ixlera.sdk;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixlera.sdk.event.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.google.gson.Gson;

public final class EventMapper {

    /**
     * Time is added only when the event has one, so such a row has no Time value; _id is not set
     * here.
     */
    public static ContentValues toContentValues(Event event, Gson gson) {
        ContentValues values = new ContentValues();
        values.put("Type", event.getType());
        values.put("Label", event.getLabel());
        values.put("Action", event.getAction());
        values.put("Params", gson.toJson(event.getParams()));
        values.put("Client", gson.toJson(event.getClientParams()));
        if (event.getEventTime() != null) {
            values.put("Time", event.getEventTime().getTime());
        }
        return values;
    }

    /**
     * Consumes the cursor from its current position to the end and closes it in the finally block
     * even if parsing throws, so the caller must not use it afterwards.
     */
    public static List<BufferedEvent> fromCursor(Cursor cursor, Gson gson) {
        List<BufferedEvent> events = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                long itemId = cursor.getInt(cursor.getColumnIndex("_id"));
                String eventType = cursor.getString(cursor.getColumnIndex("Type"));
                String eventLabel = cursor.getString(cursor.getColumnIndex("Label"));
                String eventAction = cursor.getString(cursor.getColumnIndex("Action"));
                Date eventTime = new Date(cursor.getLong(cursor.getColumnIndex("Time")));
                String jsonParam = cursor.getString(cursor.getColumnIndex("Params"));
                String jsonClient = cursor.getString(cursor.getColumnIndex("Client"));
                // Gson reads JSON numbers into Object values as Double, so a param stored as 5
                // comes back as 5.0.
                HashMap<String, Object> params = gson.fromJson(jsonParam, new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                }.getType());
                HashMap<String, Object> client = gson.fromJson(jsonClient, new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                }.getType());
                EventData event = new EventData(eventType, eventAction, eventLabel, params, client, eventTime);
                BufferedEvent eventModel = new BufferedEvent(itemId, event);
                events.add(eventModel);
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /**
     * Nested maps and lists are rebuilt, so changing the copy leaves the original untouched; as in
     * fromCursor, numbers come back as Double.
     */
    public static Event copyEvent(Gson gson, Event event) {
        String params = gson.toJson(event.getParams());
        String client = gson.toJson(event.getClientParams());
        HashMap<String, Object> paramsCopy = gson.fromJson(params, new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
        }.getType());
        HashMap<String, Object> clientCopy = gson.fromJson(client, new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
        }.getType());
        return new EventData(event.getType(), event.getAction(), event.getLabel(), paramsCopy, clientCopy, event.getEventTime());
    }
}
