package com.ixlera.sdk;

/**
 * Hands out schedulers from shared static factories on each call; nothing is cached here.
 */
public class RxSchedulerProvider implements SchedulerProvider {

    @Override
    public kd.j_2 getIoScheduler() {
        return jd.b_2.e();
    }

    @Override
    public kd.j_2 getMainScheduler() {
        return ae.a_2.a();
    }
}
