package com.ixlera.sdk;

/**
 * Settings of the client auth routes, whose base URL is fixed when they are first built.
 */
public interface DeviceIdentifier extends SessionInfo {
}
