package com.ixlera.sdk.core.settings;

public class TrackerSettings {
    /**
     * Queued events are sent without a flush once at least this many are stored.
     */
    public int minBatchSize = 10;
    /**
     * At most this many events go in one request.
     */
    public int maxBatchSize = 100;
    /**
     * Milliseconds without a new event after which the queue is flushed.
     */
    public long autoFlushTimeout = 5000;
    /**
     * When set, events wait until the server time offset is known.
     */
    public boolean isBackendTimeSyncRequired = false;
    public final AutoTrackingSettings autoTracking = new AutoTrackingSettings();
    public final TrackingSettings tracking = new TrackingSettings();
}
