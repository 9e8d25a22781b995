package com.ixlera.sdk;

public final class SafeDisposer {

    /**
     * Null is ignored, and f() is called only when h() returns false.
     */
    public static void disposeIfActive(ld.b_2 disposable) {
        if (disposable != null && !disposable.h()) {
            disposable.f();
        }
    }
}
