package com.ixlera.sdk.injector.inapp.net.model.eventTrigger;

import c9.a_2;
import c9.c_2;

public class Constraint {

    @a_2
    @c_2("logic")
    private String logic;

    @a_2
    @c_2("type")
    private String type;

    /**
     * This is eventTrigger.Value. It is not the variant package's Value, which has the same simple
     * name.
     */
    @a_2
    @c_2("value")
    private Value value;

    public String getLogic() {
        return logic;
    }

    public String getType() {
        return type;
    }

    public Value getValue() {
        return value;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(Value value) {
        this.value = value;
    }

}
