package com.ixlera.sdk.injector.inapp.net.model.variant;

import c9.a_2;
import c9.c_2;

public class Variant {

    @a_2
    @c_2("id")
    private String id;

    @a_2
    @c_2("type")
    private String type;

    /**
     * This is variant.Value, the html/template holder, not eventTrigger.Value.
     */
    @a_2
    @c_2("value")
    private Value value;

    /**
     * percent and isDynamic are boxed and may be null. Unboxing a null from getPercent or
     * getIsDynamic throws a NullPointerException.
     */
    @a_2
    @c_2("percent")
    private Integer percent;

    @a_2
    @c_2("isDynamic")
    private Boolean isDynamic;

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
