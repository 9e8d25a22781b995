/*
 * Holds one process-wide trigger database and hands out its DAO. getInstance builds the database
 * lazily under a lock from the application context, so a Context passed on later calls is ignored.
 */
package com.ixlera.sdk.injector.inapp.persistence.storage.eventTrigger;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class InAppTriggerDatabase extends RoomDatabase {
    private static InAppTriggerDatabase instance;

    public static synchronized InAppTriggerDatabase getInstance(Context context) {
        if (instance == null) {
            // With destructive fallback, a version change that has no migration drops the stored
            // triggers.
            instance = Room.databaseBuilder(context.getApplicationContext(), InAppTriggerDatabase.class, "triggers_db").fallbackToDestructiveMigration().build();
        }
        return instance;
    }

    public abstract InAppTriggerDao triggerDao();
}
