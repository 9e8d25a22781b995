/*
 * Gson model holding an image URL, whose validate only requires the URL to be present; its format
 * is not checked.
 */
package com.ixlera.sdk.injector.net.model.inject.model;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.net.exception.Validable;
import com.ixlera.sdk.injector.net.exception.ValidationException;

import java.io.Serializable;

import lombok.SneakyThrows;

public class Image implements Serializable, Validable {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    @SneakyThrows
    @Override
    public void validate() {
        // An empty string passes; only a missing or null URL is rejected.
        if (url == null) {
            throw ValidationException.createEmptyFieldException("url");
        }
    }
}
