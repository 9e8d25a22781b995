package com.ixlera.sdk;

import io.reactivex.rxjava3.core.Scheduler;

/**
 * The schedulers a call is subscribed on and observed on.
 */
public interface SchedulerProvider {

    Scheduler subscribeScheduler();

    Scheduler observeScheduler();
}
