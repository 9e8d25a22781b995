/*
 * Subscribes work on RxJava's shared IO pool and delivers results on Android's main thread.
 */
package com.ixlera.sdk;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxSchedulerProvider implements SchedulerProvider {

    @Override
    public Scheduler observeScheduler() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler subscribeScheduler() {
        return Schedulers.io();
    }
}
