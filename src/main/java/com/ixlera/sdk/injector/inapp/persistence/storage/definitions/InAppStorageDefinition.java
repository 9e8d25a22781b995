package com.ixlera.sdk.injector.inapp.persistence.storage.definitions;

import com.ixlera.sdk.injector.inapp.net.model.InAppDefinition;

import java.util.Date;

/**
 * A row of the definitions table: a campaign's definition kept for one client until expiration.
 */
public class InAppStorageDefinition {

    private final String campaignHash;
    private final String uuid;
    private final Date expiration;
    private final InAppDefinition inAppDefinition;

    public InAppStorageDefinition(String campaignHash, String uuid, Date expiration, InAppDefinition inAppDefinition) {
        this.campaignHash = campaignHash;
        this.uuid = uuid;
        this.expiration = expiration;
        this.inAppDefinition = inAppDefinition;
    }

    public String getCampaignHash() {
        return campaignHash;
    }

    /**
     * The client's uuid, column clientUuid.
     */
    public String getUuid() {
        return uuid;
    }

    public Date getExpiration() {
        return expiration;
    }

    /**
     * Column definition, kept as JSON.
     */
    public InAppDefinition getInAppDefinition() {
        return inAppDefinition;
    }
}
