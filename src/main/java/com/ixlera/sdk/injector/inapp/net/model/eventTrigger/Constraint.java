/*
 * Describes the constraint half of an Expression: a "logic" string, a "type" string, and a Value
 * from this package that carries a constant and its own type. Gson fills all three, and the
 * setters replace them unchecked.
 */
package com.ixlera.sdk.injector.inapp.net.model.eventTrigger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Constraint {

    @Expose
    @SerializedName("logic")
    private String logic;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("value")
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
