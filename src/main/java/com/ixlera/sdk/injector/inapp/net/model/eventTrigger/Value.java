/*
 * Holds a JSON constant, typed Object, together with a "type" string, both mapped by Gson.
 */
package com.ixlera.sdk.injector.inapp.net.model.eventTrigger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Value {

    @Expose
    @SerializedName("constant")
    private Object constant;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Callers must cast the result. Under Gson's default mapping the JSON number 5 comes back as
     * the Double 5.0, not as an Integer.
     */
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
