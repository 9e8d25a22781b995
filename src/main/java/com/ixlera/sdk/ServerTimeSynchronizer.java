/*
 * Keeps the gap between server and device clocks. synchronize fetches the server time and stores
 * the offset, and adjustDate shifts dates by that offset.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.net.api.model.response.ServerTimeResponse;

import java.util.Date;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ServerTimeSynchronizer {

    private static ServerTimeSynchronizer instance;
    private static boolean disabled;
    private boolean synced = false;
    private long offset;
    private final ConfigApi apiClient = StatusApiService.getInstance();

    public static ServerTimeSynchronizer getInstance() {
        if (instance == null) {
            instance = new ServerTimeSynchronizer();
        }
        return instance;
    }

    /**
     * Returns null when disabled or for the epoch date. Otherwise the offset is added: a date at
     * 1000 ms with an offset of 1500 becomes 2500 ms. Before any sync the offset is 0.
     */
    public Date adjustDate(Date date) {
        if (disabled) {
            return null;
        }
        
        if (!date.equals(new Date(0))) {
            return new Date(date.getTime() + offset);
        } else {
            return null;
        }
    }

    public void synchronize() {
        try {
            // blockingFirst blocks the calling thread until the response arrives. A failure leaves
            // the previous offset and synced flag unchanged.
            ServerTimeResponse response = apiClient.fetchServerTime().subscribeOn(Schedulers.io()).blockingFirst();
            updateOffset(response.getServerTime());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(this, "Failed to get server time: " + e.getMessage());
        }
    }

    public static void setDisabled(boolean disabled) {
        ServerTimeSynchronizer.disabled = disabled;
    }

    public boolean isSynced() {
        return synced;
    }

    private void updateOffset(Date serverTime) {
        // The offset is positive when the server clock is ahead of the device.
        offset = serverTime.getTime() - System.currentTimeMillis();
        synced = true;
    }
}
