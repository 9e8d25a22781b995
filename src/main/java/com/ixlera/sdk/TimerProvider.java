/*
 * An abstract provider whose static getInstance creates a DefaultTimerProvider on the first call
 * and returns that same instance afterwards.
 */
package com.ixlera.sdk;

public abstract class TimerProvider {
    private static TimerProvider instance;

    public static TimerProvider getInstance() {
        if (instance == null) {
            instance = new DefaultTimerProvider();
        }

        return instance;
    }

    public abstract PushCipher getWrapCipher();

    public abstract void resetTimer();

    public abstract boolean isTimerRunning();
}
