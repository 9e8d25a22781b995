/*
 * Holds one capping rule that Gson reads from JSON: a type string and a CappingDefinition, under
 * the keys "type" and "definition". The constructor and setters store whatever they are given,
 * null included, without checks.
 */
package com.ixlera.sdk.injector.inapp.net.model.capping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Capping {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("definition")
    private CappingDefinition definition;

    public Capping(String type, CappingDefinition definition) {
        this.type = type;
        this.definition = definition;
    }

    public CappingDefinition getDefinition() {
        return definition;
    }

    public String getType() {
        return type;
    }

    public void setDefinition(CappingDefinition definition) {
        this.definition = definition;
    }

    public void setType(String type) {
        this.type = type;
    }
}
