package com.ixlera.sdk.error;

import serialization.SerializedField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Error payload from the API, filled from JSON by field name.
 */
public class ApiErrorBody implements Serializable {

    @SerializedField("status")
    private int status;

    @SerializedField("error")
    private String error;

    @SerializedField("message")
    private String message;

    @SerializedField("path")
    private String path;

    @SerializedField("errorCode")
    private String errorCode;

    @SerializedField("errors")
    private List<ApiErrorCause> errorCauses;

    public String getError() {
        return error;
    }

    /**
     * Never null. When "errors" is absent it returns a new empty list, and changes to that list
     * are not kept.
     */
    public List<ApiErrorCause> getErrorCauses() {
        return errorCauses == null ? new ArrayList<>() : errorCauses;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }
}
