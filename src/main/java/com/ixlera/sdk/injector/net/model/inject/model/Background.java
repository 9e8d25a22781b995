/*
 * Gson model for a background colour and opacity, whose validate rejects opacity outside 0 to 1
 * and any colour that is missing or not a six-digit hex code.
 */
package com.ixlera.sdk.injector.net.model.inject.model;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.net.exception.Validable;
import com.ixlera.sdk.injector.net.exception.ValidationException;

import java.io.Serializable;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

public class Background implements Serializable, Validable {

    @SerializedName("color")
    private String color;
    @SerializedName("alpha")
    private float alpha;

    public float getAlpha() {
        return alpha;
    }

    public String getColor() {
        return color;
    }

    @SneakyThrows
    @Override
    public void validate() {
        // Bounds are inclusive: 0 and 1 pass, 1.5 fails; a missing "alpha" stays 0 and passes.
        if (alpha < 0 || alpha > 1) {
            throw ValidationException.createInvalidValueException("backgroundAlpha");
        }
        if (color == null) {
            throw ValidationException.createEmptyFieldException("backgroundColor");
        }
        // Accepts "#1A2b3C" only; "#FFF", "1A2B3C" and the eight-digit "#801A2B3C" all fail.
        Pattern colorPattern = Pattern.compile("^#([A-Fa-f0-9]{6})$");
        if (!colorPattern.matcher(color).matches()) {
            throw ValidationException.createInvalidValueException("backgroundColor");
        }
    }
}
