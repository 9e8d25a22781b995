package com.ixlera.sdk.injector.net.model.push.notification;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.net.model.Campaign;

import java.util.Date;
import java.util.Map;

/**
 * One push sent to the client, as listed by the campaign back end: its notification, the
 * campaign it came from and the payload it carried (which can be handed to the Injector).
 */
public class IxleraPushResponse {

    @SerializedName("id")
    private String id;
    @SerializedName("notification")
    private ComplexNotification notification;
    @SerializedName("campaign")
    private Campaign campaign;
    @SerializedName("data")
    private Map<String, String> data;
    @SerializedName("created_at")
    private Date createdAt;

    public String getId() {
        return id;
    }

    public ComplexNotification getNotification() {
        return notification;
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
