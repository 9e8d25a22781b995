package com.ixlera.sdk.error;

import serialization.SerializedField;

import java.io.Serializable;

/**
 * One field-level cause in an API error body.
 */
public class ApiErrorCause implements Serializable {

    @SerializedField("code")
    private int code;

    @SerializedField("field")
    private String field;

    @SerializedField("message")
    private String message;

    @SerializedField("rejectedValue")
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
