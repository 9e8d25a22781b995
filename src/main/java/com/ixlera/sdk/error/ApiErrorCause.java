/*
 * Gson model of one entry in the error body's "errors" array: a numeric code, the field it
 * concerns, a message and the rejected value held as a string.
 */
package com.ixlera.sdk.error;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiErrorCause implements Serializable {

    @SerializedName("code")
    private int code;

    @SerializedName("field")
    private String field;

    @SerializedName("message")
    private String message;

    @SerializedName("rejectedValue")
    private String rejectedValue;

    public int getCode() {
        return code;
    }

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }

    public String getRejectedValue() {
        return rejectedValue;
    }
}
