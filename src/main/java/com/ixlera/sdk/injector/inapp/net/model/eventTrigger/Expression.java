/*
 * Joins one Attribute to one Constraint so that an EventTrigger can hold them as a list. Gson maps
 * them from "attribute" and "constraint", and either one stays null when its key is missing.
 */
package com.ixlera.sdk.injector.inapp.net.model.eventTrigger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Expression {

    @Expose
    @SerializedName("attribute")
    private Attribute attribute;

    @Expose
    @SerializedName("constraint")
    private Constraint constraint;

    public Attribute getAttribute() {
        return attribute;
    }

    public Constraint getConstraint() {
        return constraint;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public void setConstraint(Constraint constraint) {
        this.constraint = constraint;
    }
}
