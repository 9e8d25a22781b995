package com.ixlera.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

/**
 * Checks in the background whether the device has a connected network; the result is true when it
 * has.
 */
public class ConnectivityCheckTask extends AsyncTask<Context, Void, Boolean> {

    @Override
    protected Boolean doInBackground(Context... contexts) {
        if (contexts == null || contexts.length == 0 || contexts[0] == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) contexts[0].getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
