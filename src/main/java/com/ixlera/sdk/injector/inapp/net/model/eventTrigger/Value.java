package com.ixlera.sdk.injector.inapp.net.model.eventTrigger;

import c9.a_2;
import c9.c_2;

public class Value {

    /**
     * Declared as Object, so it can hold any type. Callers must check its type before casting to
     * avoid a ClassCastException.
     */
    @a_2
    @c_2("constant")
    private Object constant;

    @a_2
    @c_2("type")
    private String type;

    public Object getConstant() {
        return constant;
    }

    public String getType() {
        return type;
    }


    public void setConstant(Object constant) {
        this.constant = constant;
    }

    public void setType(String type) {
        this.type = type;
    }
}
