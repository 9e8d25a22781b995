package com.ixlera.sdk;

import com.ixlera.sdk.promotions.model.AssignVoucherPayload;
import com.ixlera.sdk.promotions.model.AssignVoucherResponse;
import com.ixlera.sdk.promotions.model.VoucherCodesResponse;
import com.ixlera.sdk.promotions.model.promotion.ActivatePromotion;
import com.ixlera.sdk.promotions.model.promotion.PromotionIdentifier;
import com.ixlera.sdk.promotions.model.promotion.PromotionResponse;
import com.ixlera.sdk.promotions.model.promotion.SinglePromotionResponse;

import java.util.List;

import pf.e0_2;

/**
 * Endpoint declarations for promotions and vouchers. PromotionService calls each of these only
 * after its refresh step, so callers go through that class.
 */
public interface PromotionApi2 {
    /**
     * status, type and sort are declared with encoded = true while limit, page and includeMeta are
     * not, so callers must pass those three already in their final query form.
     */
    @sh.f_2("v4/promotions/promotion/get-for-client")
    kd.g_2<PromotionResponse> getPromotions(@sh.t_2(value = "status", encoded = true) String status, @sh.t_2(value = "type", encoded = true) String type,
                                         @sh.t_2("limit") int limit, @sh.t_2("page") int page, @sh.t_2("includeMeta") boolean includeMeta, @sh.t_2(value = "sort", encoded = true) List<String> sort);

    @sh.f_2("v4/vouchers/item/get-assigned")
    kd.g_2<VoucherCodesResponse> getAssignedVouchers();

    @sh.f_2("v4/promotions/promotion/get-item-for-client/uuid/{uuid}")
    kd.g_2<SinglePromotionResponse> getPromotionByUuid(@sh.s_2("uuid") String uuid);

    @sh.f_2("v4/promotions/promotion/get-item-for-client/code/{code}")
    kd.g_2<SinglePromotionResponse> getPromotionByCode(@sh.s_2("code") String code);

    /**
     * Activate and deactivate send the same ActivatePromotion body type; only the path differs.
     */
    @sh.o_2("v4/promotions/promotion/activate")
    kd.g_2<e0_2> activatePromotion(@sh.a_2 ActivatePromotion body);

    @sh.o_2("v4/vouchers/item/assign")
    kd.g_2<AssignVoucherResponse> assignVoucher(@sh.a_2 AssignVoucherPayload payload);

    @sh.o_2("v4/promotions/promotion/deactivate")
    kd.g_2<e0_2> deactivatePromotion(@sh.a_2 ActivatePromotion body);

    /**
     * Shares its payload and response types with assignVoucher; only the path differs.
     */
    @sh.o_2("v4/vouchers/item/get-or-assign")
    kd.g_2<AssignVoucherResponse> getOrAssignVoucher(@sh.a_2 AssignVoucherPayload payload);

    /**
     * The whole list is sent as the request body, and the batch-deactivate call below takes the
     * same shape.
     */
    @sh.o_2("v4/promotions/promotion/batch-activate")
    kd.g_2<e0_2> batchActivatePromotions(@sh.a_2 List<PromotionIdentifier> promotions);

    @sh.o_2("v4/promotions/promotion/batch-deactivate")
    kd.g_2<e0_2> batchDeactivatePromotions(@sh.a_2 List<PromotionIdentifier> promotions);
}
