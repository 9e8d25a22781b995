/*
 * Gson model for a styled action button: label text, text colour, fill colour and corner radius,
 * plus an enabled flag. validate checks the style fields only when the button is enabled; a
 * disabled button passes whatever the other fields hold.
 */
package com.ixlera.sdk.injector.net.model.inject.model;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.net.exception.Validable;
import com.ixlera.sdk.injector.net.exception.ValidationException;

import java.io.Serializable;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

public class Button implements Serializable, Validable {

    /**
     * Gson leaves this false when "is_enabled" is absent, so a button missing the flag skips
     * validation entirely.
     */
    @SerializedName("is_enabled")
    private boolean enabled;
    @SerializedName("text")
    private String text;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("color")
    private String buttonColor;
    /**
     * A missing "corner_radius" stays 0, which validation accepts.
     */
    @SerializedName("corner_radius")
    private int cornerRadius;

    public String getButtonColor() {
        return buttonColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @SneakyThrows
    @Override
    public void validate() {
        // Null checks come before the pattern checks so the matcher is never given null.
        if (enabled) {
            if (text == null) {
                throw ValidationException.createEmptyFieldException("text");
            }
            if (textColor == null) {
                throw ValidationException.createEmptyFieldException("textColor");
            }
            if (buttonColor == null) {
                throw ValidationException.createEmptyFieldException("buttonColor");
            }
            // Each colour must be "#" plus exactly six hex digits, e.g. "#00FF7a" passes, "#0F7"
            // fails; the text colour is checked first, so a bad pair reports textColor.
            Pattern colorPattern = Pattern.compile("^#([A-Fa-f0-9]{6})$");
            if (!colorPattern.matcher(textColor).matches()) {
                throw ValidationException.createInvalidValueException("textColor");
            }
            if (!colorPattern.matcher(buttonColor).matches()) {
                throw ValidationException.createInvalidValueException("buttonColor");
            }
            // Zero is allowed; only values below it are rejected.
            if (cornerRadius < 0) {
                throw ValidationException.createFieldNegativeException("cornerRadius");
            }
        }
    }
}
