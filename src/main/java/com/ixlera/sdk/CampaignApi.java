/*
 * Declares two Retrofit GET endpoints under the campaign backend. Each endpoint puts the client
 * uuid into its path, and the walkthrough call also sends the app version as the "app-version"
 * query parameter.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.injector.net.model.inject.walkthrough.WalkthroughResponse;
import com.ixlera.sdk.injector.net.model.push.notification.IxleraPushResponse;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CampaignApi {
    @GET("campaign-backend/campaign/ANDROID/get-pushes/{uuid}")
    Observable<List<IxleraPushResponse>> getPushes(@Path("uuid") String userId);

    @GET("campaign-backend/campaign/get-walkthrough/{uuid}")
    Observable<WalkthroughResponse> getWalkthrough(@Path("uuid") String uuid, @Query("app-version") String appVersion);
}
