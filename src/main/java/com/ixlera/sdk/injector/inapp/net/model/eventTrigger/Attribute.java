package com.ixlera.sdk.injector.inapp.net.model.eventTrigger;

import c9.a_2;
import c9.c_2;

/**
 * Holds param and type as plain strings. Neither is checked, and both start null.
 */
public class Attribute {

    @a_2
    @c_2("param")
    private String param;

    @a_2
    @c_2("type")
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
