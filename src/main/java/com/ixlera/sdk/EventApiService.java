package com.ixlera.sdk;

import com.ixlera.sdk.core.net.service.RefreshableApiService;
import com.ixlera.sdk.event.Event;

import java.util.List;

import kd.g_2;
import kd.h_2;
import nd.f_2;
import pf.e0_2;
import ph.s_2;

/**
 * Singleton. sendBatch waits for refresher.d() and only then posts the events.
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

    @Override
    public g_2<s_2<e0_2>> sendBatch(final List<Event> events) {
        // The list is captured by reference, so changes made to it before apply runs are what gets
        // sent.
        return refresher.d()
                .o(new f_2<ClientSession, h_2<? extends s_2<e0_2>>>() {
                    @Override
                    public h_2<? extends s_2<e0_2>> apply(ClientSession response) {
                        return api.sendBatch(events);
                    }
                });
    }
}
