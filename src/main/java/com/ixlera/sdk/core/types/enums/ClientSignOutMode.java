package com.ixlera.sdk.core.types.enums;

/**
 * Sign-out modes; getMode() is the value sent as the logout request's "action".
 */
public enum ClientSignOutMode {
    SIGN_OUT("SIGN_OUT"),
    SIGN_OUT_WITH_SESSION_DESTROY("SIGN_OUT_WITH_SESSION_DESTROY");

    private final String mode;

    ClientSignOutMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
