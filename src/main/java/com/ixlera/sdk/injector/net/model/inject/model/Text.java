/*
 * Gson model for a styled text run: content, colour, size and opacity. validate fills in missing
 * content, then rejects opacity outside 0 to 1, a missing or non-six-digit hex colour, and a size
 * that is not positive, in that order.
 */
package com.ixlera.sdk.injector.net.model.inject.model;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.net.exception.Validable;
import com.ixlera.sdk.injector.net.exception.ValidationException;

import java.io.Serializable;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

public class Text implements Serializable, Validable {

    @SerializedName("color")
    private String color;
    @SerializedName("text")
    private String text;
    @SerializedName("size")
    private int size;
    @SerializedName("alpha")
    private float alpha;

    public float getAlpha() {
        return alpha;
    }

    public String getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    @SneakyThrows
    @Override
    public void validate() {
        // Normalizes rather than rejects, so getText never returns null after validate.
        if (text == null) {
            text = "";
        }
        // Inclusive bounds: 0 and 1 pass, -0.1 fails; a missing "alpha" stays 0 and passes.
        if (alpha < 0 || alpha > 1) {
            throw ValidationException.createInvalidValueException("textAlpha");
        }
        if (color == null) {
            throw ValidationException.createEmptyFieldException("textColor");
        }
        // Matches "#" plus six hex digits, e.g. "#a0B1c2"; three-digit or eight-digit forms fail.
        Pattern colorPattern = Pattern.compile("^#([A-Fa-f0-9]{6})$");
        if (!colorPattern.matcher(color).matches()) {
            throw ValidationException.createInvalidValueException("textColor");
        }
        // Zero is rejected as well as negatives, so a JSON missing "size", which leaves it at 0,
        // fails here.
        if (size <= 0) {
            throw ValidationException.createFieldNegativeException("textSize");
        }
    }
}
