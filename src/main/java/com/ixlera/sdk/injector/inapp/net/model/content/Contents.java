package com.ixlera.sdk.injector.inapp.net.model.content;

import c9.a_2;
import c9.c_2;

import com.ixlera.sdk.injector.inapp.net.model.variant.Variant;

import java.util.List;

public class Contents {

    @a_2
    @c_2("type")
    private String type;

    /**
     * Starts null, not empty. getVariants returns null until setVariants is called, and after that
     * it returns the stored list itself.
     */
    @a_2
    @c_2("variants")
    private List<Variant> variants = null;

    public String getType() {
        return type;
    }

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
