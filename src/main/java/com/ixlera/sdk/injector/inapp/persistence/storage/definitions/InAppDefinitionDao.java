package com.ixlera.sdk.injector.inapp.persistence.storage.definitions;

import java.util.List;

import kd.b_2;
import kd.k_2;

public interface InAppDefinitionDao {

    /**
     * Results are scoped to one client. Rows with a null clientUuid are never returned, because
     * SQL equality with NULL is never true.
     */
    k_2<List<InAppStorageDefinition>> getAllDefinitionsForClient(String clientUuid);

    k_2<List<InAppStorageDefinition>> searchForInAppDefinitionsByCampaignHashList(List<String> campaignHashList, String clientUuid);

    b_2 saveInAppDefinition(InAppStorageDefinition inAppDefinition);

    b_2 saveInAppDefinitions(List<InAppStorageDefinition> inAppDefinitions);

    b_2 deleteDefinitionByCampaignHash(String campaignHash, String clientUuid);

    b_2 updateInAppDefinition(InAppStorageDefinition inAppDefinition);

    b_2 deleteInAppDefinition(InAppStorageDefinition inAppDefinition);

    /**
     * Deletes rows whose stored expiration is below refreshTime. Rows with no expiration are kept.
     */
    b_2 clearExpiredDefinitions(Long refreshTime);
}
