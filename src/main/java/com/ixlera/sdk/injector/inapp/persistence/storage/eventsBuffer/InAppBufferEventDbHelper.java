package com.ixlera.sdk.injector.inapp.persistence.storage.eventsBuffer;

import com.ixlera.sdk.DatabaseHelper;

/**
 * Opens the database of the in-app event buffer (table TrackerEvent, the columns EventMapper
 * reads and writes). It has its own file, apart from the event send queue's.
 */
public class InAppBufferEventDbHelper extends DatabaseHelper {

    private static final String DATABASE_NAME = "ixlera_inapp_events_buffer.db";

    public InAppBufferEventDbHelper() {
        super(DATABASE_NAME);
    }
}
