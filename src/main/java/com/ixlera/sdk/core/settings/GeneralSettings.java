/*
 * Holds SDK-wide settings: an enabled flag, a flag for destroying the session on API key change, a
 * minimum token refresh interval, and a list of SSL pinning pins. Changing the enabled flag also
 * notifies GeneralSettingsNotifier under the key "general_settings_enabled".
 */
package com.ixlera.sdk.core.settings;

import com.ixlera.sdk.GeneralSettingsNotifier;

import java.util.ArrayList;
import java.util.List;

public class GeneralSettings {

    private boolean sdkEnabled = true;

	public boolean shouldDestroySessionOnApiKeyChange = true;

    private int minTokenRefreshInterval = 1800;

    /**
     * Static, so every GeneralSettings instance shares one list; getSSLPinningPin hands out this
     * same list, not a copy.
     */
    private static volatile List<String> sslPinningPins = new ArrayList<>();
	private boolean sdkInitialized = false;

	public void addSSLPinningPin( String sslPin )
	{
		sslPinningPins.add( sslPin );
	}

	public int getMinTokenRefreshInterval()
	{
		return minTokenRefreshInterval;
	}

	public List<String> getSSLPinningPin()
	{
		return sslPinningPins;
	}

	public boolean isSDKEnabled()
    {
        return sdkEnabled;
    }

    public void setMinTokenRefreshInterval( int seconds )
    {
        // Floors the value at 1800: 600 becomes 1800, 3600 stays 3600.
        minTokenRefreshInterval = Math.max( seconds, 1800 );
    }

    public void setSDKEnabled( boolean enabled )
    {
        sdkEnabled = enabled;
        GeneralSettingsNotifier.getInstance().notifyChange( "general_settings_enabled", enabled );
    }
}
