/*
 * Holds one in-app message's campaign hash, variant id, extra parameters and test flag, fixed at
 * construction, for the host's listener; the URL and deep link start null and are set later, which
 * is how onHandledOpenUrl and onHandledOpenDeepLink pass the opened target.
 */
package com.ixlera.sdk.injector.inapp;

import java.util.HashMap;

/**
 * What the host is told about one in-app message.
 */
public class InAppMessageData {

    private final String campaignHash;
    private final String variantId;
    private final HashMap<String, Object> additionalParams;
    private final Boolean isTest;
    /**
     * Unlike the final fields above, these can change after construction.
     */
    private String url;
    private String deepLink;

    public InAppMessageData(String campaignHash, String variantId, HashMap<String, Object> additionalParams, Boolean isTest) {
        this.campaignHash = campaignHash;
        this.variantId = variantId;
        this.additionalParams = additionalParams;
        this.isTest = isTest;
    }

    public String getCampaignHash() {
        return campaignHash;
    }

    public String getVariantId() {
        return variantId;
    }

    /**
     * Returns the stored map itself, so a caller's changes show up in this object.
     */
    public HashMap<String, Object> getAdditionalParams() {
        return additionalParams;
    }

    public Boolean getIsTest() {
        return isTest;
    }

    /**
     * The URL the message opened, or null.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The deep link the message opened, or null.
     */
    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }
}
