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
 * Several pairs share a signature: assignVoucher and assignVoucherCode, removeVoucher and
 * unassignVoucher, deletePromotions and removePromotions. Swaps compile silently.
 */
public interface PromotionApi {
    Observable<AssignVoucherResponse> assignVoucher(String poolUuid, String uuid);

    Observable<PromotionResponse> getPromotions(String statuses, String types, int limit, int page, boolean includeMeta, List<String> sorting);

    Observable<VoucherCodesResponse> getVoucherCodes();

    Observable<ResponseBody> removeVoucher(String uuid, String code);

    Observable<ResponseBody> deletePromotions(List<PromotionIdentifier> identifiers);

    Observable<SinglePromotionResponse> getPromotion(String uuid);

    Observable<AssignVoucherResponse> assignVoucherCode(String poolUuid, String uuid);

    Observable<ResponseBody> removePromotions(List<PromotionIdentifier> identifiers);

    Observable<SinglePromotionResponse> getSinglePromotion(String code);

    Observable<ResponseBody> unassignVoucher(String uuid, String code);
}
