/*
 * Gson model for a tap action: a raw type name resolved through ActionType, and an item string.
 * validate requires an item for deep links, and an item starting with "http" for URLs; every other
 * type passes unchecked.
 */
package com.ixlera.sdk.injector.net.model;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.net.exception.Validable;
import com.ixlera.sdk.injector.net.exception.ValidationException;

import java.io.Serializable;

import lombok.SneakyThrows;

public class Action implements Serializable, Validable {

    @SerializedName("type")
    private String typeName;
    @SerializedName("item")
    private String item;

    public String getItem() {
        return item;
    }

    /**
     * Resolved on each call from the raw name, so it reflects whatever Gson read for "type".
     */
    public ActionType getType() {
        return ActionType.getActionType(typeName);
    }

    /**
     * SneakyThrows lets validate throw ValidationException although the interface method declares
     * no exceptions.
     */
    @SneakyThrows
    @Override
    public void validate() {
        switch (getType()) {
            case DEEP_LINK:
                if (item == null) {
                    throw ValidationException.createEmptyFieldException("item");
                }
                break;
            case OPEN_URL:
                if (item == null) {
                    throw ValidationException.createEmptyFieldException("item");
                }
                if (!item.startsWith("http")) {
                    throw ValidationException.createInvalidValueException("item");
                }
                break;
            default:
                break;
        }
    }
}
