package com.ixlera.sdk.injector.inapp.net.model.capping;

import c9.a_2;
import c9.c_2;

/**
 * Pairs a type label with its definition. Nothing here checks either value, so both may be null
 * after construction or a setter call.
 */
public class Capping {

    @a_2
    @c_2("type")
    private String type;

    @a_2
    @c_2("definition")
    private CappingDefinition definition;

    public Capping(String type, CappingDefinition definition) {
        this.type = type;
        this.definition = definition;
    }

    public CappingDefinition getDefinition() {
        return definition;
    }

    public String getType() {
        return type;
    }

    public void setDefinition(CappingDefinition definition) {
        this.definition = definition;
    }

    public void setType(String type) {
        this.type = type;
    }
}
