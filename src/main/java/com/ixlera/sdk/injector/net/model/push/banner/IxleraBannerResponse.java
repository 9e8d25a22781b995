package com.ixlera.sdk.injector.net.model.push.banner;

import c9.c_2;

import com.ixlera.sdk.injector.net.model.push.notification.ComplexNotification;

public class IxleraBannerResponse
{
    /**
     * contentAvailable is a primitive, so it reads false unless set and is never null.
     */
    @c_2("data") private IxleraBanner data;
    @c_2("contentAvailable") private boolean contentAvailable;
    @c_2("notification") private ComplexNotification notification;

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
