/*
 * Declares promotion and voucher calls: listing promotions with filters and paging, fetching one
 * promotion by uuid or code, activating or deactivating single or batched promotions, and
 * assigning vouchers from a pool. Calls that change state return the raw response body.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.promotions.model.AssignVoucherResponse;
import com.ixlera.sdk.promotions.model.VoucherCodesResponse;
import com.ixlera.sdk.promotions.model.promotion.PromotionIdentifier;
import com.ixlera.sdk.promotions.model.promotion.PromotionResponse;
import com.ixlera.sdk.promotions.model.promotion.SinglePromotionResponse;

import java.util.List;
import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

/**
 * Several pairs share a signature: assignVoucher and getOrAssignVoucher, activatePromotion and
 * deactivatePromotion, batchActivatePromotions and batchDeactivatePromotions. Swaps compile silently.
 */
public interface PromotionApi {
    /**
     * poolUuid comes before uuid, and both are Strings.
     */
    Observable<AssignVoucherResponse> assignVoucher(String poolUuid, String uuid);

    /**
     * statuses and types are single Strings while sorting is a list. limit and page are both ints
     * and can be swapped without a compile error.
     */
    Observable<PromotionResponse> getPromotions(String statuses, String types, int limit, int page, boolean includeMeta, List<String> sorting);

    Observable<VoucherCodesResponse> getAssignedVouchers();

    Observable<ResponseBody> activatePromotion(String uuid, String code);

    Observable<ResponseBody> batchActivatePromotions(List<PromotionIdentifier> identifiers);

    Observable<SinglePromotionResponse> getPromotionByUuid(String uuid);

    Observable<AssignVoucherResponse> getOrAssignVoucher(String poolUuid, String uuid);

    Observable<ResponseBody> batchDeactivatePromotions(List<PromotionIdentifier> identifiers);

    Observable<SinglePromotionResponse> getPromotionByCode(String code);

    Observable<ResponseBody> deactivatePromotion(String uuid, String code);
}
