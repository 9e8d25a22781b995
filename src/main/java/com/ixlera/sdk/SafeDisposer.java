package com.ixlera.sdk;

import io.reactivex.rxjava3.disposables.Disposable;

public final class SafeDisposer {

    /**
     * Null is ignored, and dispose() is called only when isDisposed() returns false.
     */
    public static void disposeIfActive(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
