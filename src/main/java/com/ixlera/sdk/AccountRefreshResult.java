package com.ixlera.sdk;

/**
 * The client session as the session gate (ClientSessionProvider) emits it once a call may go out.
 */
public interface AccountRefreshResult extends ClientSession {
}
