package com.ixlera.sdk.injector.inapp.persistence.storage.display;

import java.util.Date;

/**
 * A row of the display table: one display of a campaign to a client. The id is assigned by the
 * database on insert.
 */
public class InAppDisplay {

    private long id;
    private final String campaignHash;
    private final String clientUuid;
    private final Date displayTime;

    public InAppDisplay(String campaignHash, String clientUuid, Date displayTime) {
        this.campaignHash = campaignHash;
        this.clientUuid = clientUuid;
        this.displayTime = displayTime;
    }

    public long getId() {
        return id;
    }

    public String getCampaignHash() {
        return campaignHash;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    public Date getDisplayTime() {
        return displayTime;
    }
}
