/*
 * Buffers tracker events in the SQLite table TrackerEvent, turning each Event into row values and
 * back through EventMapper with the SDK's shared Gson. All adds go through addUniqueEvent. An
 * application-started action first deletes any buffered application-started rows and is then
 * inserted without a duplicate check. Any other event is inserted only when no equal copy sits
 * among the first minBatchSize rows. Reads return BufferedEvent lists, either the whole table or a
 * limited count, and removals delete rows by _id, in a batch, or all at once. A single lazily
 * created instance owns the serializer and the writable database handle.
 */
package com.ixlera.sdk.injector.inapp.persistence.storage.eventsBuffer;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import com.ixlera.sdk.BufferedEvent;
import com.ixlera.sdk.DebugLogger;
import com.ixlera.sdk.EventMapper;
import com.ixlera.sdk.LogUtil;
import com.ixlera.sdk.SdkConfig;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.event.Event;

import java.util.List;

public class InAppEventsBufferStorage implements IInAppEventsBufferStorage {

    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static InAppEventsBufferStorage instance;
    private final Gson eventSerializer;
    private final SQLiteDatabase database;

    /**
     * The writable database is opened once here, and every method in the class reuses this handle.
     */
    private InAppEventsBufferStorage() {
        eventSerializer = SdkConfig.getInstance().getGson();
        database = new InAppBufferEventDbHelper().getWritableDatabase();
    }

    // An application-started event replaces any buffered application-started events.
    private boolean removeApplicationStartedEvents(Event event) {
        // Returning true makes addUniqueEvent skip the duplicate check. The scan reads every
        // buffered row, not only the first batch, and deletes each match by its id. Rows whose
        // event or action is null are left alone.
        if (event.getAction() != null && event.getAction().equals("client.applicationStarted")) {
            List<BufferedEvent> bufferedEvents = getEvents();
            for (BufferedEvent bufferedEvent : bufferedEvents) {
                Event e = bufferedEvent.getEvent();
                if (e != null) {
                    String action = e.getAction();
                    if (action != null && action.equals("client.applicationStarted")) {
                        removeEvent(bufferedEvent);
                    }
                }
            }

            return true;
        }
        return false;
    }

    // Compares the event only against the first batch of buffered events.
    private boolean isUniqueEvent(Event event) {
        // The comparison uses a copy built by EventMapper with the shared serializer, not the
        // passed event itself, and relies on Event.equals.
        Event copiedEvent = EventMapper.copyEvent(eventSerializer, event);

        // Example: with minBatchSize 10 and an equal event stored only at row 11, no match is
        // found, so the event counts as unique and is stored again.
        List<BufferedEvent> events = getEvents(Ixlera.settings.tracker.minBatchSize);
        for (BufferedEvent e : events) {
            if (copiedEvent.equals(e.getEvent())) {
                LogUtil.logWithSource(this, "Event is duplicated");
                return false;
            }
        }
        LogUtil.logWithSource(this, "Event is unique");
        return true;
    }

    public static IInAppEventsBufferStorage getInstance() {
        if (instance == null) {
            instance = new InAppEventsBufferStorage();
        }
        return instance;
    }

    @Override
    public boolean addUniqueEvent(Event event) {
        boolean applicationStarted = removeApplicationStartedEvents(event);

        // Because of the short-circuit, isUniqueEvent never runs for an application-started event.
        if (applicationStarted || isUniqueEvent(event)) {
            ContentValues values = EventMapper.toContentValues(event, eventSerializer);
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
            // value decides the return value below.
            long result = database.insert("TrackerEvent", null, values);
            // This log line is written before the result is checked, so it also appears when
            // insert returned -1.
            DebugLogger.logInfo("Event:\n" + event + "\nwas added successfully!");
            LogUtil.logWithSource(this, "Event with id " + result + " was added: " + event);
            return result != -1;
        }
        return false;
    }

    @Override
    public long getEventCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = database.query(
                    "TrackerEvent",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            cursor.moveToNext();
            // The count comes from getCount, which is the number of rows in the whole table no
            // matter where the cursor points.
            count = cursor.getCount();
        } finally {
            // The cursor is closed in finally, so a failure while counting still releases it.
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    @Override
    public List<BufferedEvent> getEvents() {
        // No selection or ordering is given, so every row comes back in SQLite's default order.
        // EventMapper.fromCursor turns the rows into BufferedEvents.
        Cursor cursor = database.query(
                "TrackerEvent",
                null,
                null,
                null,
                null,
                null,
                null
        );

        return EventMapper.fromCursor(cursor, eventSerializer);
    }

    @Override
    public void removeEvent(BufferedEvent event) {
        // delete returns the number of rows removed. A result of 0 means no row had this id, for
        // example when it was already removed, and that case is logged as an error.
        int result = database.delete("TrackerEvent", "_id = " + event.getId(), null);
        if (result > 0) {
            LogUtil.logWithSource(this, "Removing event with id: " + event.getId() + " succeeded");
        } else {
            LogUtil.logError(this, "Removing event with id: " + event.getId() + " failed");
        }
    }

    @Override
    public void removeEvents(List<BufferedEvent> events) {
        // All deletes share one transaction. If any delete throws, setTransactionSuccessful is
        // never reached and endTransaction rolls back the whole batch.
        database.beginTransaction();
        try {
            for (BufferedEvent e : events) {
                database.delete("TrackerEvent", "_id = " + e.getId(), null);
            }
            database.setTransactionSuccessful();
            LogUtil.logWithSource(this, "Removing events succeeded");
        } finally {
            database.endTransaction();
            LogUtil.logWithSource(this, "Removing events finished.");
        }
    }

    @Override
    public List<BufferedEvent> getEvents(int maxNumber) {
        // The limit is passed as text. For example, maxNumber 5 becomes "5" and returns at most
        // five rows.
        Cursor cursor = database.query(
                "TrackerEvent",
                null,
                null,
                null,
                null,
                null,
                null,
                Integer.toString(maxNumber)
        );

        return EventMapper.fromCursor(cursor, eventSerializer);
    }

    @Override
    public void removeEvents() {
        database.beginTransaction();
        try {
            // A null where clause deletes every row in TrackerEvent.
            database.delete("TrackerEvent", null, null);
            database.setTransactionSuccessful();
            LogUtil.logWithSource(this, "Removing events succeeded.");
        } finally {
            database.endTransaction();
            LogUtil.logWithSource(this, "Removing events finished.");
        }
    }
}
