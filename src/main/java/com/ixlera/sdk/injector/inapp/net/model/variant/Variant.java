/*
 * Describes one content variant: an id, a type string, a Value holding html and template, a
 * percent, and an "isDynamic" flag, all mapped by Gson. The constructor and setters assign the
 * fields as given.
 */
package com.ixlera.sdk.injector.inapp.net.model.variant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Variant {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("value")
    private Value value;

    @Expose
    @SerializedName("percent")
    private Integer percent;

    @Expose
    @SerializedName("isDynamic")
    private Boolean isDynamic;

    /**
     * The class has no no-argument constructor, so unless an InstanceCreator is registered, Gson
     * builds instances without running this constructor and then sets the fields directly.
     */
    public Variant(String id, String type, Value value, Integer percent, Boolean isDynamic) {
        this.id = id;
        this.type = type;
        this.value = value;
        this.percent = percent;
        this.isDynamic = isDynamic;
    }

    public String getId() {
        return id;
    }

    /**
     * Boxed and null when the key is absent, so a check such as if (variant.getIsDynamic()) throws
     * NullPointerException.
     */
    public Boolean getIsDynamic() {
        return isDynamic;
    }

    public Integer getPercent() {
        return percent;
    }

    public String getType() {
        return type;
    }

    public Value getValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDynamic(Boolean isDynamic) {
        this.isDynamic = isDynamic;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(Value value) {
        this.value = value;
    }

}
