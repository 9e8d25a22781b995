/*
 * One POST sends a whole event list as a single body; the Response wrapper exposes HTTP status and
 * headers.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.event.Event;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EventApi {

    @POST("v4/events/batch")
    Observable<Response<ResponseBody>> sendBatch(@Body List<Event> events);

}
