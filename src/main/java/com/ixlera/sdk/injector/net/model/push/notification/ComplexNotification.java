package com.ixlera.sdk.injector.net.model.push.notification;

import com.google.gson.annotations.SerializedName;

/**
 * A notification as the back end describes a sent push: title and body plus image, sound and the
 * action run on click.
 */
public class ComplexNotification extends SimpleNotification {

    @SerializedName("image")
    private String image;
    @SerializedName("sound")
    private String sound;
    @SerializedName("click_action")
    private String clickAction;

    public String getImage() {
        return image;
    }

    public String getSound() {
        return sound;
    }

    public String getClickAction() {
        return clickAction;
    }
}
