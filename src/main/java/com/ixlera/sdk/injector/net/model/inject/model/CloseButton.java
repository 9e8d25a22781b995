/*
 * Gson model for a close button's enabled flag and alignment; validate never throws and replaces
 * an alignment the lookup reports as unknown with the right-hand one.
 */
package com.ixlera.sdk.injector.net.model.inject.model;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.net.exception.Validable;
import com.ixlera.sdk.injector.net.model.inject.page.Alignment;

import java.io.Serializable;

public class CloseButton implements Serializable, Validable {

    @SerializedName("is_enabled")
    private boolean enabled;
    @SerializedName("alignment")
    private String alignment;

    public Alignment getAlignment() {
        return Alignment.getAlignment(alignment);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void validate() {
        // Rewrites the stored raw value to RIGHT's API name, so the field no longer holds the
        // unknown value after validate.
        if (getAlignment() == Alignment.UNKNOWN) {
            alignment = Alignment.RIGHT.getApiName();
        }
    }

}
