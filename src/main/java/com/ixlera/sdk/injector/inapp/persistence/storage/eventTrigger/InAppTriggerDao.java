/*
 * Declares the persistence operations for in-app triggers: each write is returned as a Completable
 * and the lookup by client and trigger name as a Single list.
 */
package com.ixlera.sdk.injector.inapp.persistence.storage.eventTrigger;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface InAppTriggerDao {

    Completable saveInAppTrigger(InAppTrigger event);

    Completable saveInAppTriggers(List<InAppTrigger> triggers);

    Single<List<InAppTrigger>> searchForTrigger(String clientUuid, String triggerName);

    Completable clearExpiredTriggers(Long cleanupExpireTimestamp);

    Completable updateInAppTrigger(InAppTrigger inAppTrigger);

    Completable deleteInAppTrigger(InAppTrigger trigger);

    /**
     * Removes a row only when the hash and the client both match, unlike deleteInAppTrigger, whose
     * implementation matches on the hash alone.
     */
    Completable deleteInAppTriggerByCampaignHash(String hash, String clientUuid);

}
