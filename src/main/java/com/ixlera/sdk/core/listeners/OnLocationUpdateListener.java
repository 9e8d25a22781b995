package com.ixlera.sdk.core.listeners;

/**
 * Handed to Injector.init by the host; no caller in the SDK invokes it.
 */
public interface OnLocationUpdateListener {
}
