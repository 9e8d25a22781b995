package com.ixlera.sdk.injector.net.model.push.banner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.IxleraPushKeys;
import com.ixlera.sdk.injector.net.exception.Validable;
import com.ixlera.sdk.injector.net.exception.ValidationException;
import com.ixlera.sdk.injector.net.model.ContentType;
import com.ixlera.sdk.injector.net.model.MessageType;
import com.ixlera.sdk.injector.net.model.push.model.IxleraData;

import java.io.Serializable;
import java.util.Map;

public class IxleraBanner extends IxleraData implements Serializable, Validable
{
    @SerializedName("content") private TemplateBanner templateBanner;

    /**
     * The banner is assigned before validate() runs. So a banner that fails validation is still
     * returned, and null comes back only when parsing itself throws. A missing "content" key
     * becomes the text "null", which leaves templateBanner null and fails validation.
     */
    public static IxleraBanner fromJson(final Map<String, String> additionalInfoMap, final Gson gson)
    {
        IxleraBanner banner = null;
        try
        {
            // The payload holds the banner as raw JSON under "content"; wrap it so it maps onto this class.
            JsonObject payload = gson.toJsonTree(additionalInfoMap).getAsJsonObject();
            payload.add("content", JsonParser.parseString(String.valueOf(additionalInfoMap.get("content"))));
            banner = gson.fromJson(payload, IxleraBanner.class);
            banner.validate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return banner;
    }

    public TemplateBanner getTemplateBanner()
    {
        return this.templateBanner;
    }

    public boolean isBannerValid()
    {
        // All four conditions must hold. An issuer that is not the Ixlera key, or an UNKNOWN
        // content or message type, makes the banner invalid.
        return isIxleraIssuer()
                && getContentType() != ContentType.UNKNOWN
                && getMessageType() != MessageType.UNKNOWN
                && getTemplateBanner() != null;
    }

    public boolean isIxleraIssuer()
    {
        return IxleraPushKeys.IXLERA_ISSUER.getKey().equals(this.issuer);
    }

    @Override
    public void validate() throws ValidationException
    {
        // This check runs first, and it guarantees templateBanner is non-null before the call
        // below.
        if (!isBannerValid())
        {
            throw new ValidationException("Banner is invalid");
        }
        this.templateBanner.validate();
    }
}
