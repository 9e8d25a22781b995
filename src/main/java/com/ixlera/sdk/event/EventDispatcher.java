/*
 * Prepares outgoing events and sends them either in batches or one at a time. Both paths stamp the
 * event with client params, the current time, the mobile-app source, and any stored custom
 * identifier and email. dispatch also checks in-app campaigns, queues the event and restarts a
 * delayed flush. buildApiCall instead wraps a one-event send in an API call object. flush cancels
 * the pending timer and flushes the queue.
 */
package com.ixlera.sdk.event;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.os.Handler;
import android.os.Looper;

import com.ixlera.sdk.ClientSessionManager2;
import com.ixlera.sdk.EventApi2;
import com.ixlera.sdk.EventApiService;
import com.ixlera.sdk.EventQueue;
import com.ixlera.sdk.AccountRefreshResult;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.net.BasicApiCall;
import com.ixlera.sdk.core.net.IApiCall;
import com.ixlera.sdk.event.model.EventClient;
import com.ixlera.sdk.injector.inapp.IInAppOperationsManager;
import com.ixlera.sdk.injector.inapp.InAppOperationsManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

class EventDispatcher {
    private final AccountRefreshResult eventStorage;
    private final IInAppOperationsManager campaignManager;
    private final EventApi2 apiClient;
    private final Handler handler;
    private final Runnable flushTask;
    private final EventQueue eventQueue;

    public EventDispatcher() {
        this.eventStorage = ClientSessionManager2.getInstance();
        this.campaignManager = InAppOperationsManager.getInstance();
        this.apiClient = EventApiService.getInstance();
        // The main looper makes flushTask run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.flushTask = new Runnable() {
            @Override
            public void run() {
                flush();
            }
        };
        this.eventQueue = new EventQueue();
    }

    void setEmail(String customEmail) {
        eventStorage.setCustomEmail(customEmail);
    }

    void setCustomIdentifier(String customIdentifier) {
        eventStorage.setCustomIdentifier(customIdentifier);
    }

    void dispatch(Event event) {
        event.setClientParams(EventClient.from(eventStorage.getClient()).toHashMap());
        event.setEventTime(new Date());
        // Because putParam rejects an existing "source" key, passing the same event through
        // dispatch or buildApiCall a second time throws IllegalArgumentException.
        event.addSourceMobileApp();

        if (eventStorage.hasCustomIdentifier()) {
            event.addCustomIdentifier(eventStorage.getCustomIdentifier());
        }

        if (eventStorage.hasCustomEmail()) {
            event.addCustomEmail(eventStorage.getCustomEmail());
        }

        campaignManager.checkMatchingCampaigns(event);

        eventQueue.enqueueEvent(event);
        // Removing the timer before posting it again debounces the flush. With a 5000 ms timeout,
        // events at 0 ms and 3000 ms both flush at 8000 ms.
        handler.removeCallbacks(flushTask);
        handler.postDelayed(flushTask, Ixlera.settings.tracker.autoFlushTimeout);
    }

    public IApiCall buildApiCall(Event event) {
        event.setClientParams(EventClient.from(eventStorage.getClient()).toHashMap());
        event.setEventTime(new Date());
        event.addSourceMobileApp();

        if (eventStorage.hasCustomIdentifier()) {
            event.addCustomIdentifier(eventStorage.getCustomIdentifier());
        }

        if (eventStorage.hasCustomEmail()) {
            event.addCustomEmail(eventStorage.getCustomEmail());
        }

        List<Event> events = new ArrayList<>();
        events.add(event);
        // Once subscribed, the request runs on the io scheduler and results arrive on the main
        // thread. This path skips both the campaign check and the queue.
        Observable single = apiClient
                .sendEvents(events)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new BasicApiCall<>(single);
    }

    void flush() {
        // Cancels a pending timed flush so it does not run again right after this manual one.
        handler.removeCallbacks(flushTask);
        eventQueue.flushEvents();
    }
}
