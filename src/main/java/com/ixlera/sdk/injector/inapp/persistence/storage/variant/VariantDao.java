package com.ixlera.sdk.injector.inapp.persistence.storage.variant;

import java.util.List;

import kd.b_2;
import kd.k_2;

/**
 * Rows are keyed by campaignHash, so saving a container with a hash already stored replaces that
 * row.
 */
public interface VariantDao {
    k_2<List<VariantContainer>> getAllVariants();

    k_2<List<VariantContainer>> searchForVariant(final String clientUuid, final String hash);

    b_2 saveVariant(final VariantContainer container);

    b_2 updateVariantContainer(final VariantContainer variantContainer);

    b_2 deleteVariantContainer(final VariantContainer variantContainer);

    b_2 insertVariants(final List<VariantContainer> variantContainerList);

    b_2 clearExpiredVariants(final Long currentTimestamp);
}
