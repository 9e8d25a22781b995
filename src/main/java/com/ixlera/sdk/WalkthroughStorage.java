/*
 * Keeps one walkthrough id in shared preferences under "walkthrough_id", behind a lazily created
 * singleton. getWalkthroughId returns null when no id has been saved.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.persistence.prefs.PrefsBase;

public class WalkthroughStorage extends PrefsBase implements SessionManager {
    private static SessionManager instance;

    private WalkthroughStorage() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new WalkthroughStorage();
        }
        return instance;
    }

    @Override
    public String getWalkthroughId() {
        return sharedPreferences.getString("walkthrough_id", null);
    }

    @Override
    public void clearWalkthroughId() {
        sharedPreferences.edit().remove("walkthrough_id").apply();
    }

    @Override
    public void saveWalkthroughId(String walkthroughId) {
        // Saving again overwrites the previous id, and apply() writes it to disk asynchronously.
        sharedPreferences.edit().putString("walkthrough_id", walkthroughId).apply();
    }

    /**
     * A new session may see the walkthrough again: the id of the one shown is forgotten.
     */
    @Override
    public void reset() {
        clearWalkthroughId();
    }
}
