/*
 * Holds one process-wide set of three executors so callers can route work by kind: a single
 * background thread for disk work, a pool of three threads for network work, and one that posts to
 * the Android main looper. getInstance builds the set on its first call, and the accessors return
 * those same executors from then on.
 */
package com.ixlera.sdk.injector.inapp.persistence.storage;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LibraryExecutors {

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile LibraryExecutors instance;
    private static final Object lock = new Object();
    private final Executor diskIOExecutor;
    private final Executor networkIOExecutor;
    private final Executor mainThreadExecutor;

    private LibraryExecutors(final Executor diskIOExecutor, final Executor networkIOExecutor, final Executor mainThreadExecutor) {
        this.diskIOExecutor = diskIOExecutor;
        this.networkIOExecutor = networkIOExecutor;
        this.mainThreadExecutor = mainThreadExecutor;
    }

    public static LibraryExecutors getInstance() {
        if (LibraryExecutors.instance == null) {
            synchronized (LibraryExecutors.lock) {
                if (LibraryExecutors.instance == null) {
                    // Disk work gets a single thread, so disk tasks run one at a time in the order
                    // they were submitted.
                    LibraryExecutors.instance = new LibraryExecutors(
                            Executors.newSingleThreadExecutor(),
                            Executors.newFixedThreadPool(3),
                            new LibraryExecutors.MainThreadExecutor()
                    );
                }
            }
        }
        return LibraryExecutors.instance;
    }

    public Executor diskIO() {
        return this.diskIOExecutor;
    }

    public Executor mainThread() {
        return this.mainThreadExecutor;
    }

    public Executor networkIO() {
        return this.networkIOExecutor;
    }

    private static class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper, so each runnable runs on the UI thread, after messages already
         * queued there.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
