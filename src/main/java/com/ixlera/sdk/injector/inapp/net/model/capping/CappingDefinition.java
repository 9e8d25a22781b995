/*
 * Carries the two numbers of a capping rule, which Gson reads from "timeMinutes" and "manyTimes".
 * There are no setters, so only the constructor or Gson sets them.
 */
package com.ixlera.sdk.injector.inapp.net.model.capping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CappingDefinition {

    @Expose
    @SerializedName("timeMinutes")
    private Integer timeMinutes;

    @Expose
    @SerializedName("manyTimes")
    private Integer manyTimes;

     public CappingDefinition(Integer timeMinutes, Integer manyTimes){
        this.timeMinutes = timeMinutes;
         this.manyTimes = manyTimes;
    }

    /**
     * Boxed, so this is null when the key is absent, and unboxing it to int then throws
     * NullPointerException.
     */
    public Integer getManyTimes() {
        return manyTimes;
    }

    public Integer getTimeMinutes() {
        return timeMinutes;
    }

}
