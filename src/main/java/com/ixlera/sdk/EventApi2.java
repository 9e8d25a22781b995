/*
 * Sends a batch of events and returns the full HTTP response, so callers can read the status code.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.event.Event;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;

public interface EventApi2 {
    Observable<Response<ResponseBody>> sendEvents(List<Event> event);
}
