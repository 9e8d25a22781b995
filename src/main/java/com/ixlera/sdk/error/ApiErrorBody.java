/*
 * Gson model of the JSON error body that ApiError parses from failed HTTP responses, with
 * per-field causes read from "errors". Fields missing from the JSON keep their Java defaults, 0 or
 * null.
 */
package com.ixlera.sdk.error;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApiErrorBody implements Serializable {

    @SerializedName("status")
    private int status;

    @SerializedName("error")
    private String error;

    @SerializedName("message")
    private String message;

    @SerializedName("path")
    private String path;

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("errors")
    private List<ApiErrorCause> errorCauses;

    public String getError() {
        return error;
    }

    public List<ApiErrorCause> getErrorCauses() {
        // Never returns null; when "errors" was absent, each call returns a new empty list, so
        // changes to it are not kept.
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
