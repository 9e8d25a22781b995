package com.ixlera.sdk.injector.inapp.persistence;

import com.ixlera.sdk.injector.inapp.net.model.InAppDefinition;
import com.ixlera.sdk.injector.inapp.persistence.storage.eventTrigger.InAppTrigger;

import java.util.List;

/**
 * Stored definitions, triggers, chosen variants and displays of in-app campaigns, per client, and
 * the schedule and capping rules read from them.
 */
public interface IInAppStorageManager {

    void clearDefinitionsFromUnavailableCampaigns(List<InAppDefinition> availableDefinitions);

    void clearExpiredDefinitionsAndVariantsFromCache();

    void deleteDefinitionAndTriggers(String campaignHash);

    /**
     * Leaves out the definitions whose lifetime display limit has been reached.
     */
    List<InAppDefinition> filterCappingForLifetime(List<InAppDefinition> definitionsToFilter);

    /**
     * The variant id stored for the campaign, or null when none is.
     */
    String getChosenVariantIdForCampaign(String campaignHash);

    List<InAppDefinition> getDefinitionsByCampaignHash(List<String> campaignHashList);

    Boolean isCappingPassed(InAppDefinition campaign);

    Boolean isTimeConditionsPassed(InAppDefinition campaign);

    void saveInAppDefinitionAndTriggers(InAppDefinition inAppDefinition);

    void saveInAppDefinitionsAndTriggers(List<InAppDefinition> inAppDefinitions);

    /**
     * Records that the campaign was displayed to the current client now.
     */
    void saveInAppDisplayed(String campaignHash);

    void saveVariant(String campaignHash, String variantId);

    /**
     * The stored triggers of the current client for this event action.
     */
    List<InAppTrigger> searchForTrigger(String trigger);
}
