/*
 * Groups a content type string with a list of Variant objects, both filled by Gson from "type" and
 * "variants".
 */
package com.ixlera.sdk.injector.inapp.net.model.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.inapp.net.model.variant.Variant;

import java.util.List;

public class Contents {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("variants")
    private List<Variant> variants = null;

    public String getType() {
        return type;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object; it is null
     * when the JSON had no variants.
     */
    public List<Variant> getVariants() {
        return variants;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVariants(List<Variant> variants) {
        this.variants = variants;
    }

}
