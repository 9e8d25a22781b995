/*
 * Collects options read by Gson: a priority, a delay, and two string-keyed maps, one holding
 * values of any JSON type and the other holding "utm" strings. Every field is boxed or a map, so
 * an absent key leaves null.
 */
package com.ixlera.sdk.injector.inapp.net.model.options;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Options {

    @Expose
    @SerializedName("priority")
    private Integer priority;

    @Expose
    @SerializedName("delayInSeconds")
    private Integer delayInSeconds;

    /**
     * The values are typed Object, so Gson picks each Java type from the JSON, and under its
     * defaults numbers arrive as Double.
     */
    @Expose
    @SerializedName("additionalParameters")
    private HashMap<String, Object> additionalParameters;

    @Expose
    @SerializedName("utm")
    private HashMap<String, String> utm;

    public HashMap<String, Object> getAdditionalParameters() {
        return additionalParameters;
    }

    /**
     * getDelay and setDelay read and write the field mapped to "delayInSeconds", even though their
     * names leave out that key.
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
