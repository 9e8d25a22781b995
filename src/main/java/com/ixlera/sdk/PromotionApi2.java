/*
 * Declares the promotion and voucher HTTP endpoints as a Retrofit interface. Each method maps to a
 * v4 path relative to the configured base URL and returns an Observable. Nothing is sent until
 * that Observable is subscribed. PromotionService calls these methods only after a session has
 * been obtained.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.promotions.model.AssignVoucherPayload;
import com.ixlera.sdk.promotions.model.AssignVoucherResponse;
import com.ixlera.sdk.promotions.model.VoucherCodesResponse;
import com.ixlera.sdk.promotions.model.promotion.ActivatePromotion;
import com.ixlera.sdk.promotions.model.promotion.PromotionIdentifier;
import com.ixlera.sdk.promotions.model.promotion.PromotionResponse;
import com.ixlera.sdk.promotions.model.promotion.SinglePromotionResponse;

import java.util.List;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface PromotionApi2 {
    /**
     * status, type and sort are marked encoded, so Retrofit does not percent-encode them and
     * callers must pass values that are already encoded. Each element of the sort list becomes its
     * own repeated sort parameter.
     */
    @GET("v4/promotions/promotion/get-for-client")
    Observable<PromotionResponse> getPromotions(@Query(value = "status", encoded = true) String status, @Query(value = "type", encoded = true) String type,
                                         @Query("limit") int limit, @Query("page") int page, @Query("includeMeta") boolean includeMeta, @Query(value = "sort", encoded = true) List<String> sort);

    @GET("v4/vouchers/item/get-assigned")
    Observable<VoucherCodesResponse> getAssignedVouchers();

    @GET("v4/promotions/promotion/get-item-for-client/uuid/{uuid}")
    Observable<SinglePromotionResponse> getPromotionByUuid(@Path("uuid") String uuid);

    @GET("v4/promotions/promotion/get-item-for-client/code/{code}")
    Observable<SinglePromotionResponse> getPromotionByCode(@Path("code") String code);

    /**
     * Activate and deactivate return the raw ResponseBody, so callers read or close it themselves.
     */
    @POST("v4/promotions/promotion/activate")
    Observable<ResponseBody> activatePromotion(@Body ActivatePromotion body);

    @POST("v4/vouchers/item/assign")
    Observable<AssignVoucherResponse> assignVoucher(@Body AssignVoucherPayload payload);

    @POST("v4/promotions/promotion/deactivate")
    Observable<ResponseBody> deactivatePromotion(@Body ActivatePromotion body);

    /**
     * Takes the same payload as assignVoucher but uses the get-or-assign path.
     */
    @POST("v4/vouchers/item/get-or-assign")
    Observable<AssignVoucherResponse> getOrAssignVoucher(@Body AssignVoucherPayload payload);

    /**
     * The whole list is serialized as the request body by the configured converter.
     */
    @POST("v4/promotions/promotion/batch-activate")
    Observable<ResponseBody> batchActivatePromotions(@Body List<PromotionIdentifier> promotions);

    @POST("v4/promotions/promotion/batch-deactivate")
    Observable<ResponseBody> batchDeactivatePromotions(@Body List<PromotionIdentifier> promotions);
}
