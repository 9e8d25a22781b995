/*
 * Retrofit service declaring three in-app campaign calls, each returned as an RxJava Observable.
 * They fetch campaign definitions, post campaign hashes for segment and variant checks, and post a
 * context plus a campaign to get a rendered variant back. The paths are relative and resolve
 * against the base URL of the Retrofit instance that creates this interface.
 */
package com.ixlera.sdk.injector.inapp.net;

import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegment;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.DefinitionSegments;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinja;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinjaOrCheckSegmentPayload;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InAppApi {

    @GET("communication/v1/in-app/campaigns/definitions")
    Observable<DefinitionSegments> getDefinitions();

    @POST("communication/v1/in-app/campaigns/variants-and-segment-check")
    Observable<CheckAbxAndSegment> checkAbxAndSegments(@Body CheckAbxAndSegmentPayload payload);

    /**
     * The test argument becomes a query parameter named test, and Retrofit leaves it out when the
     * argument is null.
     */
    @POST("communication/v1/in-app/campaigns/check-segment-and-render")
    Observable<RenderJinja> renderJinjaOrForceCheckSegment(@Query(value = "test") Boolean test, @Body RenderJinjaOrCheckSegmentPayload payload);

}
