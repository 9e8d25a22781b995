package com.ixlera.sdk.injector.inapp.net.model.options;

import c9.a_2;
import c9.c_2;

import java.util.HashMap;

public class Options {

    @a_2
    @c_2("priority")
    private Integer priority;

    @a_2
    @c_2("delayInSeconds")
    private Integer delayInSeconds;

    /**
     * Declared as HashMap rather than Map, so setAdditionalParameters accepts only HashMap
     * instances.
     */
    @a_2
    @c_2("additionalParameters")
    private HashMap<String, Object> additionalParameters;

    @a_2
    @c_2("utm")
    private HashMap<String, String> utm;

    public HashMap<String, Object> getAdditionalParameters() {
        return additionalParameters;
    }

    /**
     * Returns delayInSeconds, so the value is in seconds. It may be null, and unboxing a null to
     * int throws a NullPointerException.
     */
    public Integer getDelay() {
        return delayInSeconds;
    }

    public Integer getPriority() {
        return priority;
    }

    public HashMap<String, String> getUtm() {
        return utm;
    }

    public void setAdditionalParameters(HashMap<String, Object> additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public void setDelay(Integer delay) {
        this.delayInSeconds = delay;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setUtm(HashMap<String, String> utm) {
        this.utm = utm;
    }

}
