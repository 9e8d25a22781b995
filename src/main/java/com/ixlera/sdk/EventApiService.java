/*
 * Gives callers an EventApi2 whose sendEvents posts the whole list through the inherited api
 * field. The private constructor hands SdkConfig and EventApi.class to RefreshableApiService, and
 * getInstance creates the one instance on first use.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.net.service.RefreshableApiService;
import com.ixlera.sdk.event.Event;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Singleton. sendEvents waits for refresher.getSession() and only then posts the events.
 */
public class EventApiService extends RefreshableApiService<EventApi> implements EventApi2 {

    private static EventApi2 instance;

    private EventApiService() {
        super(SdkConfig.getInstance(), null, EventApi.class);
    }

    public static EventApi2 getInstance() {
        if (instance == null) {
            instance = new EventApiService();
        }
        return instance;
    }

    /**
     * Because the result is a Response, a non-2xx reply arrives as a normal item for the caller to
     * inspect; only network failures and session errors end the stream with an error.
     */
    @Override
    public Observable<Response<ResponseBody>> sendEvents(final List<Event> events) {
        return refresher.getSession()
                .flatMap(new Function<ClientSession, ObservableSource<? extends Response<ResponseBody>>>() {
                    @Override
                    public ObservableSource<? extends Response<ResponseBody>> apply(ClientSession response) {
                        return api.sendBatch(events);
                    }
                });
    }
}
