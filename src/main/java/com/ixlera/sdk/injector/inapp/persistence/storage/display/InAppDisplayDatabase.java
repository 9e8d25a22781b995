/*
 * Holds the process-wide Room database for in-app display records, built on first request, with
 * access through displayDao().
 */
package com.ixlera.sdk.injector.inapp.persistence.storage.display;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class InAppDisplayDatabase extends RoomDatabase {
	private static InAppDisplayDatabase instance;

	/**
	 * Synchronized so that concurrent first calls build a single instance; later calls return it
	 * whatever context they pass.
	 */
	public static synchronized InAppDisplayDatabase getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding an Activity; a schema
			// version change without a migration wipes and rebuilds the database.
			instance = Room.databaseBuilder(context.getApplicationContext(), InAppDisplayDatabase.class, "inapp_display_db").fallbackToDestructiveMigration().build();
		}
		return instance;
	}

	public abstract InAppDisplayDao displayDao();
}
