package com.ixlera.sdk.injector.inapp.workmanager;

/**
 * Told when every queued buffer write has finished successfully.
 */
public interface IInAppEventBufferListener {
    void onEventAddedWorkFinished();
}
