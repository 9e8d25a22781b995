package com.ixlera.sdk.injector.inapp.net.model.content;

/**
 * How a campaign's variant is chosen, as named in Contents.type: ABx by the server, AB drawn on the
 * device by percent, ONE a single variant.
 */
public enum InAppContentType {
    ABx,
    AB,
    ONE
}
