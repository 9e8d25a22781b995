package com.ixlera.sdk.injector.inapp.persistence.storage.eventTrigger;

import java.util.Date;

/**
 * A row of the triggers table: an event action that starts a campaign for a client, kept until
 * expiration.
 */
public class InAppTrigger {

    private final String campaignHash;
    private final String clientUuid;
    private final String trigger;
    private final Date expiration;

    public InAppTrigger(String campaignHash, String clientUuid, String trigger, Date expiration) {
        this.campaignHash = campaignHash;
        this.clientUuid = clientUuid;
        this.trigger = trigger;
        this.expiration = expiration;
    }

    public String getCampaignHash() {
        return campaignHash;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    /**
     * The event action, column triggerName.
     */
    public String getTrigger() {
        return trigger;
    }

    public Date getExpiration() {
        return expiration;
    }
}
