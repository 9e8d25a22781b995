/*
 * Holds the "param" and "type" strings that an Expression pairs with a Constraint. Gson fills
 * both, and the setters overwrite them without checks.
 */
package com.ixlera.sdk.injector.inapp.net.model.eventTrigger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attribute {

    @Expose
    @SerializedName("param")
    private String param;

    @Expose
    @SerializedName("type")
    private String type;

    public String getParam(){
        return param;
    }

    public String getType(){
        return type;
    }

    public void setParam(String param){
        this.param = param;
    }

    public void setType(String type){
        this.type = type;
    }
}
