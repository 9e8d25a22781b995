package com.ixlera.sdk.injector.inapp.net.model.capping;

import c9.a_2;
import c9.c_2;

/**
 * There are no setters, so both values stay as passed to the constructor. Either may be null,
 * since they are boxed Integers.
 */
public class CappingDefinition {

    @a_2
    @c_2("timeMinutes")
    private Integer timeMinutes;

    @a_2
    @c_2("manyTimes")
    private Integer manyTimes;

     public CappingDefinition(Integer timeMinutes, Integer manyTimes){
        this.timeMinutes = timeMinutes;
         this.manyTimes = manyTimes;
    }

    public Integer getManyTimes() {
        return manyTimes;
    }

    public Integer getTimeMinutes() {
        return timeMinutes;
    }

}
