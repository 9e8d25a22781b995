package com.ixlera.sdk;

/**
 * Per-client state that a new session starts without: the id of the walkthrough already shown.
 */
public interface SessionManager {

    String getWalkthroughId();

    void saveWalkthroughId(String walkthroughId);

    void clearWalkthroughId();

    /**
     * Forgets the state kept for the previous session.
     */
    void reset();
}
