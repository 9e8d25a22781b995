/*
 * Declares reactive access to stored variants. Reads return Single lists of VariantContainer, and
 * writes return Completable, so callers subscribe to run them.
 */
package com.ixlera.sdk.injector.inapp.persistence.storage.variant;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface VariantDao {
    Single<List<VariantContainer>> getAllVariants();

    Single<List<VariantContainer>> searchForVariant(final String clientUuid, final String hash);

    Completable saveVariant(final VariantContainer container);

    Completable updateVariantContainer(final VariantContainer variantContainer);

    Completable deleteVariantContainer(final VariantContainer variantContainer);

    Completable insertVariants(final List<VariantContainer> variantContainerList);

    /**
     * Deletes rows whose expiration is earlier than the given timestamp.
     */
    Completable clearExpiredVariants(final Long currentTimestamp);
}
