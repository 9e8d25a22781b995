/*
 * Declares the reactive data-access contract for stored in-app definitions: reads return a Single
 * holding a list, and writes return a Completable. The two reads and the hash-based delete are
 * scoped by client UUID, while the entity-based writes and expiry clearing are not.
 */
package com.ixlera.sdk.injector.inapp.persistence.storage.definitions;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface InAppDefinitionDao {

    Single<List<InAppStorageDefinition>> getAllDefinitionsForClient(String clientUuid);

    Single<List<InAppStorageDefinition>> searchForInAppDefinitionsByCampaignHashList(List<String> campaignHashList, String clientUuid);

    Completable saveInAppDefinition(InAppStorageDefinition inAppDefinition);

    Completable saveInAppDefinitions(List<InAppStorageDefinition> inAppDefinitions);

    Completable deleteDefinitionByCampaignHash(String campaignHash, String clientUuid);

    Completable updateInAppDefinition(InAppStorageDefinition inAppDefinition);

    Completable deleteInAppDefinition(InAppStorageDefinition inAppDefinition);

    /**
     * Removes every definition whose stored expiration is below the given value, whatever its
     * client.
     */
    Completable clearExpiredDefinitions(Long refreshTime);
}
