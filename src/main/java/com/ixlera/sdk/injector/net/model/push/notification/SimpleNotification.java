/*
 * Holds a notification's title and body, filled by Gson from the JSON keys "title" and "body";
 * Serializable so it can travel as an intent extra.
 */
package com.ixlera.sdk.injector.net.model.push.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Title and body of a system notification.
 */
public class SimpleNotification implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
