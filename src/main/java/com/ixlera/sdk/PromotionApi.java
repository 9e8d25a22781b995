package com.ixlera.sdk;

import com.ixlera.sdk.promotions.model.AssignVoucherResponse;
import com.ixlera.sdk.promotions.model.VoucherCodesResponse;
import com.ixlera.sdk.promotions.model.promotion.PromotionIdentifier;
import com.ixlera.sdk.promotions.model.promotion.PromotionResponse;
import com.ixlera.sdk.promotions.model.promotion.SinglePromotionResponse;

import java.util.List;

import pf.e0_2;

/**
 * Several pairs share a signature: assignVoucher and assignVoucherCode, removeVoucher and
 * unassignVoucher, deletePromotions and removePromotions. Swaps compile silently.
 */
public interface PromotionApi {
    kd.g_2<AssignVoucherResponse> assignVoucher(String poolUuid, String uuid);

    kd.g_2<PromotionResponse> getPromotions(String statuses, String types, int limit, int page, boolean includeMeta, List<String> sorting);

    kd.g_2<VoucherCodesResponse> getVoucherCodes();

    kd.g_2<e0_2> removeVoucher(String uuid, String code);

    kd.g_2<e0_2> deletePromotions(List<PromotionIdentifier> identifiers);

    kd.g_2<SinglePromotionResponse> getPromotion(String uuid);

    kd.g_2<AssignVoucherResponse> assignVoucherCode(String poolUuid, String uuid);

    kd.g_2<e0_2> removePromotions(List<PromotionIdentifier> identifiers);

    kd.g_2<SinglePromotionResponse> getSinglePromotion(String code);

    kd.g_2<e0_2> unassignVoucher(String uuid, String code);
}
