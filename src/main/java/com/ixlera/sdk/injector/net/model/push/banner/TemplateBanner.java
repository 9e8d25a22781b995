/*
 * Describes one banner: its campaign, an optional trigger, a notification, auto-disappear settings
 * and a raw page. fromJson parses with Gson and then calls validate, which rejects only a page
 * that is present and whose type is UNKNOWN; a missing page passes. getPage converts the raw page
 * through the inherited convertPage and yields null when that throws ValidationException. The
 * Parcel constructor and writeToParcel handle the five fields in one shared order.
 */
package com.ixlera.sdk.injector.net.model.push.banner;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.PageDataConverter;
import com.ixlera.sdk.injector.net.exception.Validable;
import com.ixlera.sdk.injector.net.exception.ValidationException;
import com.ixlera.sdk.injector.net.model.Campaign;
import com.ixlera.sdk.injector.net.model.inject.page.NetGenericPageData;
import com.ixlera.sdk.injector.net.model.inject.page.PageItem;
import com.ixlera.sdk.injector.net.model.inject.page.PageType;
import com.ixlera.sdk.injector.net.model.push.model.banner.AutoDisappear;
import com.ixlera.sdk.injector.net.model.push.notification.SimpleNotification;

public class TemplateBanner extends PageDataConverter implements Parcelable, Validable
{
    @SerializedName("campaign") private Campaign campaign;
    @SerializedName("trigger") private String trigger;
    @SerializedName("notification") private SimpleNotification notification;
    @SerializedName("auto_disappear") private AutoDisappear autoDisappear;
    @SerializedName("page") private NetGenericPageData page;

    /**
     * Same as IxleraBanner.fromJson: a banner that fails validate() is still returned, and null
     * means only that parsing threw.
     */
    public static TemplateBanner fromJson(final String json, final Gson gson)
    {
        TemplateBanner banner = null;
        try
        {
            // Gson returns null for null or empty input, so the validate call below then throws
            // NullPointerException, which the catch absorbs, and the method returns null.
            banner = gson.fromJson(json, TemplateBanner.class);
            banner.validate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return banner;
    }

    protected TemplateBanner(Parcel in)
    {
        campaign = (Campaign) in.readSerializable();
        trigger = in.readString();
        notification = (SimpleNotification) in.readSerializable();
        autoDisappear = (AutoDisappear) in.readSerializable();
        // Passing NetGenericPageData's class loader lets the page be recreated from the Parcel; a
        // null page written by writeParcelable reads back as null.
        page = in.readParcelable(NetGenericPageData.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public AutoDisappear getAutoDisappear()
    {
        return autoDisappear;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes in exactly the order the Parcel constructor reads: campaign, trigger,
        // notification, autoDisappear, page. Reordering either side breaks unparceling.
        dest.writeSerializable(this.campaign);
        dest.writeString(trigger);
        dest.writeSerializable(this.notification);
        dest.writeSerializable(this.autoDisappear);
        dest.writeParcelable(page, flags);
    }

    public static final Creator<TemplateBanner> CREATOR = new Creator<TemplateBanner>()
    {
        @Override
        public TemplateBanner createFromParcel(Parcel in)
        {
            return new TemplateBanner(in);
        }

        @Override
        public TemplateBanner[] newArray(int size)
        {
            return new TemplateBanner[size];
        }
    };

    public Campaign getCampaign()
    {
        return campaign;
    }

    public SimpleNotification getNotification()
    {
        return notification;
    }

    public PageItem getPage()
    {
        try
        {
            // Nothing is cached, so convertPage runs again on every call.
            return convertPage(page);
        }
        catch (ValidationException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public String getTrigger()
    {
        return trigger;
    }

    public boolean hasTrigger()
    {
        // Only null counts as no trigger, so an empty string still makes this true.
        return this.trigger != null;
    }

    @Override
    public void validate() throws ValidationException
    {
        if (page != null)
        {
            // The exception carries the api name of PageType.UNKNOWN rather than any value from
            // the page.
            if (page.getType() == PageType.UNKNOWN)
            {
                throw ValidationException.createInvalidValueException(PageType.UNKNOWN.getApiName());
            }
        }
    }
}
