package com.ixlera.sdk.injector.inapp.net.model.eventTrigger;

import c9.a_2;
import c9.c_2;

/**
 * Joins one attribute with one constraint. Both start null and can be set only through the
 * setters.
 */
public class Expression {

    @a_2
    @c_2("attribute")
    private Attribute attribute;

    @a_2
    @c_2("constraint")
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
