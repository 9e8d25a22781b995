/*
 * Reports carrier and connectivity details of the device, read from TelephonyManager or
 * ConnectivityManager through the Ixlera application context. NetworkInfoKeys holds a snapshot of
 * these values. The telephony helpers return null when the system service is unavailable.
 * Connection type is always WIFI, CELL or NONE, and a network generation is reported only when the
 * connection is not WIFI.
 */
package com.ixlera.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ixlera.sdk.core.Ixlera;

public class NetworkInfoUtils {
    /**
     * These are interface constants, evaluated once on first access and never refreshed. The
     * Ixlera application context must already be available at that moment.
     */
    public interface NetworkInfoKeys {
        String operatorName = NetworkInfoUtils.getNetworkOperatorName();
        String simCountry = getSimCountryIso();
        String networkCountry = NetworkInfoUtils.getNetworkCountryIso();
        String connectionType = NetworkInfoUtils.getConnectionType(Ixlera.getApplicationContext());
        /**
         * Stored as the text "true" or "false", or null when there is no telephony service.
         */
        String roaming = NetworkInfoUtils.isNetworkRoaming();
        String networkType = NetworkInfoUtils.getNetworkType();
    }

    private static String getNetworkOperatorName() {
        // Each telephony helper repeats this lookup and returns null if getSystemService yields
        // null.
        TelephonyManager telephonyManager = (TelephonyManager) Ixlera.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            return telephonyManager.getNetworkOperatorName();
        }
        return null;
    }

    private static String getSimCountryIso() {
        TelephonyManager telephonyManager = (TelephonyManager) Ixlera.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            return telephonyManager.getSimCountryIso();
        }
        return null;
    }

    private static String getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Ixlera.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return null;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getConnectionType always returns a string, so equals here never meets null. On WIFI the
        // method returns null rather than a generation.
        if (networkInfo == null || getConnectionType(Ixlera.getApplicationContext()).equals("WIFI"))
            return null;
        // Maps the mobile network subtype to a generation label
        switch (networkInfo.getSubtype()) {
            // For example, subtype 13 gives "4G", 3 gives "3G", and 1 or 2 give "2G". Any value
            // outside 1 to 15, including 0, falls to "UNKNOWN".
            case 1:
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "2G";
            case 5:
                return "3G";
            case 6:
                return "3G";
            case 7:
                return "2G";
            case 8:
                return "3G";
            case 9:
                return "3G";
            case 10:
                return "3G";
            case 11:
                return "2G";
            case 12:
                return "3G";
            case 13:
                return "4G";
            case 14:
                return "3G";
            case 15:
                return "3G";
            default:
                return "UNKNOWN";
        }
    }

    private static String getNetworkCountryIso() {
        TelephonyManager telephonyManager = (TelephonyManager) Ixlera.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            return telephonyManager.getNetworkCountryIso();
        }
        return null;
    }

    private static String isNetworkRoaming() {
        TelephonyManager telephonyManager = (TelephonyManager) Ixlera.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            return Boolean.toString(telephonyManager.isNetworkRoaming());
        }
        return null;
    }

    static String getConnectionType(Context context) {
        // Goes through resolveConnectionType, which uses the capabilities-based lookup.
        return resolveConnectionType(context);
    }

    /**
     * Compares the type of the active NetworkInfo with the NetworkCapabilities transport
     * constants. It returns NONE when there is no manager, no active network, or another type.
     */
    private static String getLegacyConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.getType() == NetworkCapabilities.TRANSPORT_WIFI)
                    return "WIFI";
                if (activeNetworkInfo.getType() == NetworkCapabilities.TRANSPORT_CELLULAR)
                    return "CELL";
            }
        }
        return "NONE";
    }

    private static String getConnectionTypeFromCapabilities(Context context){
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // If capabilities come back null, neither transport test runs and the method
                // returns NONE.
                NetworkCapabilities cap = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (cap != null) {
                    // WIFI is tested first, so a network reporting both transports counts as WIFI.
                    if (cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                        return "WIFI";
                    else if (cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                        return "CELL";
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, and the result becomes NONE.
            e.printStackTrace();
        }
        return "NONE";
    }

    private static String resolveConnectionType(Context context) {
        return getConnectionTypeFromCapabilities(context);
    }
}
