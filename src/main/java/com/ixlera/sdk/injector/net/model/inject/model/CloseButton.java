package com.ixlera.sdk.injector.net.model.inject.model;

import c9.c_2;

import com.ixlera.sdk.injector.net.exception.Validable;
import com.ixlera.sdk.injector.net.model.inject.page.Alignment;

import java.io.Serializable;

public class CloseButton implements Serializable, Validable {

    @c_2("is_enabled")
    private boolean enabled;
    @c_2("alignment")
    private String alignment;

    public Alignment getAlignment() {
        return Alignment.getAlignment(alignment);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void validate() {
        // An unrecognised alignment is set to right instead of failing, so validate changes the
        // object.
        if (getAlignment() == Alignment.UNKNOWN) {
            alignment = Alignment.RIGHT.getApiName();
        }
    }

}
