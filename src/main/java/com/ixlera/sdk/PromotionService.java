/*
 * Implements PromotionApi as a lazily created singleton that forwards each call to the
 * PromotionApi2 endpoints held in the inherited api field. Each method first subscribes to
 * refresher.getSession() and uses flatMap to turn its emission into the actual request. The
 * request therefore goes out only after the session stream emits, and an error from that stream
 * reaches the caller without any request being made. The AccountRefreshResult value itself is
 * never read. Only getPromotions moves the subscription onto the io scheduler.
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
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.ResponseBody;

import com.ixlera.sdk.core.net.service.RefreshableApiService;

public class PromotionService extends RefreshableApiService<PromotionApi2> implements PromotionApi {

    /**
     * Holds the object created by the first getInstance call, exposed only through the
     * PromotionApi type.
     */
    private static PromotionApi instance;

    private PromotionService() {
        // The class argument names the interface type that backs the api field used by every
        // method below.
        super(SdkConfig.getInstance(), null, PromotionApi2.class);
    }

    public static PromotionApi getInstance() {
        if (instance == null) {
            instance = new PromotionService();
        }
        return instance;
    }

    @Override
    public Observable<PromotionResponse> getPromotions(final String status, final String type, final int limit, final int page, final boolean includeMeta, final List<String> sort) {
        // subscribeOn(Schedulers.io()) makes the session lookup, and the request subscribed inside
        // flatMap, start on the io scheduler. The other methods start on whatever thread
        // subscribes unless getSession switches threads.
        return refresher.getSession().subscribeOn(Schedulers.io()).flatMap(new Function<AccountRefreshResult, ObservableSource<PromotionResponse>>() {
            @Override
            public ObservableSource<PromotionResponse> apply(AccountRefreshResult freshData) {
                // flatMap issues one request per session emission, so a session stream that emits
                // twice sends the request twice.
                return api.getPromotions(status, type, limit, page, includeMeta, sort);
            }
        });

    }

    @Override
    public Observable<VoucherCodesResponse> getAssignedVouchers() {
        // There is no subscribeOn here, unlike getPromotions, so the caller decides the threading.
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<VoucherCodesResponse>>() {
            @Override
            public ObservableSource<VoucherCodesResponse> apply(AccountRefreshResult freshData) {
                return api.getAssignedVouchers();
            }
        });
    }

    @Override
    public Observable<SinglePromotionResponse> getPromotionByUuid(final String promotionUuid) {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<SinglePromotionResponse>>() {
            @Override
            public ObservableSource<SinglePromotionResponse> apply(AccountRefreshResult freshData) {
                return api.getPromotionByUuid(promotionUuid);
            }
        });
    }

    @Override
    public Observable<SinglePromotionResponse> getPromotionByCode(final String promotionCode) {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<SinglePromotionResponse>>() {
            @Override
            public ObservableSource<SinglePromotionResponse> apply(AccountRefreshResult freshData) {
                return api.getPromotionByCode(promotionCode);
            }
        });
    }

    @Override
    public Observable<ResponseBody> activatePromotion(final String uuid, final String code) {
        // Both values are captured as final fields of the anonymous function and read only when
        // the session emits.
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
            @Override
            public ObservableSource<ResponseBody> apply(AccountRefreshResult freshData) {
                // uuid and code are packed into an ActivatePromotion body. deactivatePromotion
                // builds the same body type for its own endpoint.
                return api.activatePromotion(new ActivatePromotion(uuid, code));
            }
        });
    }

    @Override
    public Observable<AssignVoucherResponse> assignVoucher(final String poolUuid, final String uuid) {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<AssignVoucherResponse>>() {
            @Override
            public ObservableSource<AssignVoucherResponse> apply(AccountRefreshResult freshData) {
                // poolUuid and uuid fill an AssignVoucherPayload. getOrAssignVoucher sends the same
                // payload type to a different path.
                return api.assignVoucher(new AssignVoucherPayload(poolUuid, uuid));
            }
        });
    }

    @Override
    public Observable<ResponseBody> deactivatePromotion(final String uuid, final String code) {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
            @Override
            public ObservableSource<ResponseBody> apply(AccountRefreshResult freshData) {
                return api.deactivatePromotion(new ActivatePromotion(uuid, code));
            }
        });
    }

    @Override
    public Observable<AssignVoucherResponse> getOrAssignVoucher(final String poolUuid, final String uuid) {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<AssignVoucherResponse>>() {
            @Override
            public ObservableSource<AssignVoucherResponse> apply(AccountRefreshResult freshData) {
                return api.getOrAssignVoucher(new AssignVoucherPayload(poolUuid, uuid));
            }
        });
    }

    @Override
    public Observable<ResponseBody> batchActivatePromotions(final List<PromotionIdentifier> promotions) {
        // The list is read when the session emits, not when the method is called, so changes made
        // to it before then are sent too. An empty list is still sent.
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
            @Override
            public ObservableSource<ResponseBody> apply(AccountRefreshResult freshData) {

                return api.batchActivatePromotions(promotions);
            }
        });
    }

    @Override
    public Observable<ResponseBody> batchDeactivatePromotions(final List<PromotionIdentifier> promotions) {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
            @Override
            public ObservableSource<ResponseBody> apply(AccountRefreshResult freshData) {

                return api.batchDeactivatePromotions(promotions);
            }
        });
    }
}
