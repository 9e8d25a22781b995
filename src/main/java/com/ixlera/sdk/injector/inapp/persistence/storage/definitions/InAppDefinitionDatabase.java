/*
 * Gives the app one lazily built Room database for in-app definitions and exposes its DAO. The
 * database is built from the application context, so no Activity is held. Because of
 * fallbackToDestructiveMigration, a version change with no migration drops the stored definitions.
 */
package com.ixlera.sdk.injector.inapp.persistence.storage.definitions;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class InAppDefinitionDatabase extends RoomDatabase {
    private static InAppDefinitionDatabase instance;

    public abstract InAppDefinitionDao inAppDefinitionDao();

    /**
     * Synchronized on the class, so callers that race on first use still get one instance.
     */
    public static synchronized InAppDefinitionDatabase getInstance(Context context) {
        if (InAppDefinitionDatabase.instance == null) {
            InAppDefinitionDatabase.instance = Room.databaseBuilder(context.getApplicationContext(), InAppDefinitionDatabase.class, "inapp_definitions_db")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return InAppDefinitionDatabase.instance;
    }

}
