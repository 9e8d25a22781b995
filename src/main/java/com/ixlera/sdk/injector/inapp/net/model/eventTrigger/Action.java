package com.ixlera.sdk.injector.inapp.net.model.eventTrigger;

import c9.a_2;
import c9.c_2;

/**
 * Holds only a name, which stays null until setName is called.
 */
public class Action {

    @a_2
    @c_2("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
