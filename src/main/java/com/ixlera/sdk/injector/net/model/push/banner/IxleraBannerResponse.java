/*
 * Gson-mapped holder for a push message: the banner under "data", a flag under "contentAvailable"
 * and a notification under "notification". A key absent from the JSON leaves its field null or
 * false, and no validation runs here.
 */
package com.ixlera.sdk.injector.net.model.push.banner;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.net.model.push.notification.ComplexNotification;

public class IxleraBannerResponse
{
    @SerializedName("data") private IxleraBanner data;
    @SerializedName("contentAvailable") private boolean contentAvailable;
    @SerializedName("notification") private ComplexNotification notification;

    public IxleraBanner getData()
    {
        return this.data;
    }

    public ComplexNotification getNotification()
    {
        return this.notification;
    }

    public boolean isContentAvailable()
    {
        return this.contentAvailable;
    }
}
