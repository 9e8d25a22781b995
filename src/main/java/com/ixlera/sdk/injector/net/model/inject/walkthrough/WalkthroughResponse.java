/*
 * Holds a walkthrough screen definition that Gson fills from the keys named in @SerializedName and
 * that Android can pass between components as a Parcelable. The raw page list is kept exactly as
 * received. On its first call, getPages turns that list into PageItem objects through the
 * inherited convertPage, and later calls return the same list. getType maps the raw type string
 * through InjectedScreenType on every call, while getRawType returns it unchanged.
 */
package com.ixlera.sdk.injector.net.model.inject.walkthrough;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.PageDataConverter;
import com.ixlera.sdk.injector.net.exception.ValidationException;
import com.ixlera.sdk.injector.net.model.Campaign;
import com.ixlera.sdk.injector.net.model.inject.InjectedScreenType;
import com.ixlera.sdk.injector.net.model.inject.page.NetGenericPageData;
import com.ixlera.sdk.injector.net.model.inject.page.PageItem;

import java.util.ArrayList;
import java.util.List;

public class WalkthroughResponse extends PageDataConverter implements Parcelable
{
    @SerializedName("id") private String id;
    @SerializedName("is_loop_enabled") private boolean loopEnabled;
    @SerializedName("are_indicators_visible") private boolean indicatorsVisible;
    @SerializedName("campaign") private Campaign campaign;

    @SerializedName("type") private String rawType;
    @SerializedName("pages") private List<NetGenericPageData> netPages;

    /**
     * Cache for getPages. Gson skips it because it is transient, and writeToParcel never writes
     * it, so after either path it starts null and is rebuilt from netPages on demand.
     */
    private transient ArrayList<PageItem> pageItems;

    /**
     * Fields are read in the same order writeToParcel writes them: id, pages, loop flag,
     * indicators flag, campaign, type. Any change to one side must be made to the other.
     */
    protected WalkthroughResponse(Parcel in)
    {
        this.id = in.readString();
        this.netPages = new ArrayList<>();
        this.netPages = in.createTypedArrayList(NetGenericPageData.CREATOR);
        this.loopEnabled = in.readByte() != 0;
        this.indicatorsVisible = in.readByte() != 0;
        this.campaign = (Campaign) in.readSerializable();
        this.rawType = in.readString();
    }

    public boolean areIndicatorsVisible()
    {
        return this.indicatorsVisible;
    }

    public Campaign getCampaign()
    {
        return this.campaign;
    }

    public static final Creator<WalkthroughResponse> CREATOR = new Creator<WalkthroughResponse>()
    {
        @Override
        public WalkthroughResponse createFromParcel(Parcel in)
        {
            return new WalkthroughResponse(in);
        }

        @Override
        public WalkthroughResponse[] newArray(int size)
        {
            return new WalkthroughResponse[size];
        }
    };

    public String getId()
    {
        return this.id;
    }

    public InjectedScreenType getType()
    {
        return InjectedScreenType.getByApiName(this.rawType);
    }

    public List<PageItem> getPages()
    {
        // Every caller receives the same list instance, so a change made through it is seen by all
        // later callers.
        if (this.pageItems != null)
        {
            return this.pageItems;
        }
        else
        {
            this.pageItems = new ArrayList<>();
            // Requires netPages to be non-null; Gson leaves it null when the JSON has no "pages"
            // key.
            for (NetGenericPageData netGenericPageData : this.netPages)
            {
                try
                {
                    this.pageItems.add(convertPage(netGenericPageData));
                }
                catch (ValidationException e)
                {
                    // A page that fails conversion is logged and skipped, so the result can be
                    // shorter than netPages: for five raw pages with one invalid, four items are
                    // returned in their original order.
                    e.printStackTrace();
                }
            }
            return pageItems;
        }
    }

    public String getRawType()
    {
        return this.rawType;
    }

    public boolean isLoopEnabled()
    {
        return this.loopEnabled;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        dest.writeTypedList(this.netPages);
        // Each boolean goes into one byte, 1 or 0, and the constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.loopEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.indicatorsVisible ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.campaign);
        dest.writeString(this.rawType);
    }
}
