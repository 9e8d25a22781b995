/*
 * Seeds the preferences and events database as an install of app code 85 with SDK 5.6.0 would have
 * left them, then starts the SDK and checks the upgrade's outcome. The outcome covered is the
 * saved version values and host type, the removal of the cached account entry, and the old queued
 * event being gone so that only this start's app-started event remains. It also checks that a
 * token stored in the older format is restored by TokenRestorer. The seeding has to come before
 * startSdk so that start-up sees the old state.
 */
package com.ixlera.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.ixlera.sdk.ClientSessionManager2;
import com.ixlera.sdk.CryptoUtils;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.SdkVersionPrefs;
import com.ixlera.sdk.SqliteEventStore;
import com.ixlera.sdk.TokenRestorer;
import com.ixlera.sdk.client.model.GetAccountInformation;
import com.ixlera.sdk.core.Ixlera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up over what an earlier SDK version (app code 85) left behind. */
@RunWith(RobolectricTestRunner.class)
public class TrackerUpgradeTest {

    @Test
    public void anUpgradeRunsTheTasksAndSavesTheVersionsAndHostType() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("IxleraSDKPrefs", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the values are in place before the SDK reads them at
        // start.
        prefs.edit().putInt("version_app_code", 85).putString("version_current_sdk", "5.6.0")
                .putString(GetAccountInformation.class.getName(), "{\"clientId\":5}").commit();
        // The try-with-resources closes the database before start-up, so the SDK opens it on its
        // own.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("ixlera_tracker_events.db"), null)) {
            db.execSQL("CREATE TABLE TrackerEvent (_id INTEGER PRIMARY KEY AUTOINCREMENT, Type TEXT, Label TEXT,"
                    + " Action TEXT, Params TEXT, Client TEXT, Time INTEGER)");
            db.execSQL("INSERT INTO TrackerEvent (Type, Label, Action, Params, Client, Time) VALUES"
                    + " ('custom', 'old', 'test.old', '{}', '{}', 1)");
            // Marks the seeded schema as version 1 in the database file; after start-up the old
            // row must no longer be counted.
            db.setVersion(1);
        }

        SdkTestSupport.startSdk();

        SdkVersionPrefs versions = SdkVersionPrefs.getInstance();
        // The current values come from the build under test, and the previous current version
        // 5.6.0 has moved to the last version.
        assertEquals(202, versions.getAppCode());
        assertEquals("5.7.1", versions.getCurrentSdkVersion());
        assertEquals("5.6.0", versions.getLastSdkVersion());
        assertEquals("native", versions.getHostApplicationType());
        // The account information cached under the class name is dropped during the upgrade.
        assertFalse(prefs.contains(GetAccountInformation.class.getName()));
        // Only the app-started event of this start is left.
        SdkTestSupport.await(() -> SqliteEventStore.getInstance().getEventCount() == 1);
        assertEquals("client.applicationStarted", SqliteEventStore.getInstance().getEvents(10).get(0).getEvent().getAction());

        // A token such a version stored is restored with its access token as the token sent.
        prefs.edit().putString("client_token", CryptoUtils.encrypt("{\"e\":\"IXLERA\",\"a\":\"old-access\","
                + "\"b\":\"old-refresh\",\"c\":4102444800,\"d\":\"client\"}")).commit();
        // Constructed with the earlier app code 85; the assertion right after relies on execute
        // having finished the restore.
        new TokenRestorer(85).execute();
        assertEquals("old-access", ClientSessionManager2.getInstance().getToken().getRawJwt());
    }
}
