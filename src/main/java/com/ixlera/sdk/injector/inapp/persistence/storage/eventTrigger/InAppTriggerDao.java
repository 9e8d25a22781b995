package com.ixlera.sdk.injector.inapp.persistence.storage.eventTrigger;

import java.util.List;

import kd.b_2;
import kd.k_2;

/**
 * All reads and writes of stored in-app triggers. InAppTriggerDao_Impl runs them against the
 * triggers table, which is keyed by campaignHash.
 */
public interface InAppTriggerDao {

    b_2 saveInAppTrigger(InAppTrigger event);

    b_2 saveInAppTriggers(List<InAppTrigger> triggers);

    k_2<List<InAppTrigger>> searchForTrigger(String clientUuid, String triggerName);

    b_2 clearExpiredTriggers(Long cleanupExpireTimestamp);

    b_2 updateInAppTrigger(InAppTrigger inAppTrigger);

    b_2 deleteInAppTrigger(InAppTrigger trigger);

    b_2 deleteInAppTriggerByCampaignHash(String hash, String clientUuid);

}
