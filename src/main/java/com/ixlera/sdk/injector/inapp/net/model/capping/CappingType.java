package com.ixlera.sdk.injector.inapp.net.model.capping;

/**
 * Capping.type: LIFETIME limits the displays of a campaign overall, ON_TIME within the last
 * timeMinutes.
 */
public enum CappingType {
    LIFETIME,
    ON_TIME
}
