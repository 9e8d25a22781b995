/*
 * Buffers tracking events in the TrackerEvent table of a SQLite database that the lazily created
 * single store opens once. Events become rows and come back as BufferedEvents through EventMapper
 * with the shared Gson. Adding an event first filters out duplicates, with a special rule for
 * application-start events. Removal works one row at a time, as a batch in one transaction, or on
 * the whole table.
 */
package com.ixlera.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.event.Event;

import java.util.List;

public class SqliteEventStore implements EventManager {

    private static SqliteEventStore instance;
    private final Gson gson = SdkConfig.getInstance().getGson();
    private final SQLiteDatabase database;

    private SqliteEventStore() {
        database = new DatabaseHelper().getWritableDatabase();
    }

    public static EventManager getInstance() {
        if (instance == null) {
            instance = new SqliteEventStore();
        }
        return instance;
    }

    public List<BufferedEvent> getStoredEvents() {
        Cursor cursor = database.query("TrackerEvent",
                null,
                null,
                null,
                null,
                null,
                null);

        return EventMapper.fromCursor(cursor, gson);
    }

    @Override
    public boolean addUniqueEvent(Event event) {
        // An application-start event always counts as unique, after older stored start events are
        // deleted, so only the newest one stays. Because of the short-circuit, isUnique runs only
        // for other events.
        boolean isUnique = this.removeApplicationStartedEvents(event) || this.isUnique(event);
        if (isUnique) {
            ContentValues eventValues = EventMapper.toContentValues(event, gson);
            long result = database.insert("TrackerEvent", null, eventValues);
            DebugLogger.logInfo("Event:\n" + event + "\nwas added successfully!");
            LogUtil.logWithSource(this, "Event with id " + result + " was added: " + event);

            // insert returns the new row id, or -1 on failure, which becomes false.
            return result != -1;
        }
        return false;
    }

    @Override
    public long getEventCount() {
        Cursor cursor = null;
        try {
            cursor = database.query("TrackerEvent",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
            // The count covers the whole result, whatever the cursor position, and the finally
            // block closes the cursor in every case.
            cursor.moveToNext();

            return cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public List<BufferedEvent> getEvents(int limit) {
        // With no ORDER BY, SQLite does not guarantee which rows the limit keeps.
        Cursor cursor = database.query("TrackerEvent",
                null,
                null,
                null,
                null,
                null,
                null, Integer.toString(limit));

        return EventMapper.fromCursor(cursor, gson);
    }

    @Override
    public void removeEvent(BufferedEvent bufferedEvent) {
        // A result of 0 means no row had that id.
        if (database.delete("TrackerEvent", "_id = " + bufferedEvent.getId(), null) > 0) {
            LogUtil.logWithSource(this, "Removing event with id: " + bufferedEvent.getId() + " succeeded");
        } else {
            LogUtil.logError(this, "Removing event with id: " + bufferedEvent.getId() + " failed");
        }
    }

    @Override
    public void removeEvents(List<BufferedEvent> eventList) {
        // The deletes commit together. If one throws, endTransaction rolls them all back because
        // setTransactionSuccessful was never reached.
        database.beginTransaction();
        try {
            for (BufferedEvent bufferedEvent : eventList) {
                database.delete("TrackerEvent", "_id = " + bufferedEvent.getId(), null);
            }
            database.setTransactionSuccessful();
            LogUtil.logWithSource(this, "Removing events succeeded");
        } finally {
            database.endTransaction();
            LogUtil.logWithSource(this, "Removing events finished.");
        }
    }

    private boolean removeApplicationStartedEvents(Event event) {
        String action = event.getAction();
        if (action != null && action.equals("client.applicationStarted")) {
            List<BufferedEvent> events = getStoredEvents();
            for (BufferedEvent bufferedEvent : events) {
                Event event1 = bufferedEvent.getEvent();
                if (event1 != null) {
                    String action1 = event1.getAction();
                    if (action1 != null && action1.equals("client.applicationStarted")) {
                        removeEvent(bufferedEvent);
                    }
                }
            }
            // Returns true for every start event, even when none was stored, which tells
            // addUniqueEvent to insert it.
            return true;
        }
        return false;
    }

    private boolean isUnique(Event event) {
        Event copiedEvent = EventMapper.copyEvent(this.gson, event);
        // Only up to minBatchSize stored rows are compared, so a duplicate beyond them is not
        // found.
        List<BufferedEvent> events = this.getEvents(Ixlera.settings.tracker.minBatchSize);
        for (BufferedEvent bufferedEvent : events) {
            if (copiedEvent.equals(bufferedEvent.getEvent())) {
                LogUtil.logWithSource(this, "Event is duplicated");
                return false;
            }
        }
        LogUtil.logWithSource(this, "Event is unique");
        return true;
    }

    @Override
    public void removeEvents() {
        database.beginTransaction();
        try {
            // A null where clause deletes every row.
            database.delete("TrackerEvent", null, null);
            database.setTransactionSuccessful();
            LogUtil.logWithSource(this, "Removing events succeeded.");
        } finally {
            database.endTransaction();
            LogUtil.logWithSource(this, "Removing events finished.");
        }
    }
}
