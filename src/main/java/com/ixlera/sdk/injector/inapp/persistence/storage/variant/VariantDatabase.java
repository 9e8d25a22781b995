/*
 * A Room database for variant containers, opened once per process under the name variants_db.
 * getInstance is synchronized, so concurrent first calls build only one instance.
 */
package com.ixlera.sdk.injector.inapp.persistence.storage.variant;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class VariantDatabase extends RoomDatabase {

    private static VariantDatabase instance = null;

    public abstract VariantDao variantDao();

    public static synchronized VariantDatabase getInstance(final Context context) {
        if (instance == null) {
            // A schema version change with no migration wipes and recreates the tables.
            instance = Room.databaseBuilder(context.getApplicationContext(), VariantDatabase.class, "variants_db").fallbackToDestructiveMigration().build();
        }
        return instance;
    }
}
