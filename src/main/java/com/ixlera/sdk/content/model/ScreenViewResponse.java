package com.ixlera.sdk.content.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Simple holder for screen view details.
 */
@SuppressWarnings("unused")
public class ScreenViewResponse {

    @Expose
    @SerializedName("audience")
    private Audience audience;

    @Expose
    @SerializedName("createdAt")
    private String createdAt;

    @Expose
    @SerializedName("data")
    private Object data;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("hash")
    private String hash;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("parentVersion")
    private String parentVersion;

    @Expose
    @SerializedName("path")
    private String path;

    /**
     * An Integer rather than an int, so an absent priority stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("priority")
    private Integer priority;

    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;

    @Expose
    @SerializedName("version")
    private String version;

    /**
     * An audience for that matching screen view is valid.
     * <p>
     * An audience object is build from properties:
     * <ul>
     * <li><code>ids</code> - an array of identifiers defining audience for which the view will be visible.</li>
     * <li><code>query</code> - a string {@link String} defining audience query for which the view will be visible.</li>
     * </ul>
     * Query example: <code>"abcdef12-0bfa-4f83-96ee-c874cf97d962"</code>.
     */
    public Audience getAudience() {
        // May be null if the response omits it. ContentApiCalls.trackScreenView reads it without a
        // check, so screen view tracking needs it set.
        return audience;
    }

    /**
     * Date and time when screen view was created in string format: <code>yyyy-MM-dd HH:mm:ss[.micros]</code>.
     */
    public String getCreatedAt() {
        // Kept as the raw string. No date parsing happens in this class, so format changes pass
        // through unnoticed.
        return createdAt;
    }

    /**
     * Data of the screen view.
     */
    public Object getData() {
        return data;
    }

    /**
     * Hash of the screen view.
     */
    public String getHash() {
        return hash;
    }

    /**
     * Id of the screen view.
     */
    public String getId() {
        return id;
    }

    /**
     * Name of the screen view, that was set in the marketing panel for easier model manipulation.
     */
    public String getName() {
        return name;
    }

    /**
     * Id of parent version (if screen view was edited from another).
     */
    public String getParentVersion() {
        return parentVersion;
    }

    /**
     * Marketing panel path for current screen view.
     * Folder structure is reflected using string: <code>/</code>
     */
    public String getPath() {
        return path;
    }

    /**
     * Screen view priority.
     */
    public Integer getPriority() {
        // Callers that unbox this value throw when priority is absent.
        return priority;
    }

    /**
     * Date and time when screen view was updated in string format: <code>yyyy-MM-dd HH:mm:ss[.micros]</code>.
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Screen view object version in string format.
     */
    public String getVersion() {
        return version;
    }

    /**
     * The setters do no validation. Values replace earlier ones as given, including null.
     */
    public void setAudience(Audience audience) {
        this.audience = audience;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentVersion(String parentVersion) {
        this.parentVersion = parentVersion;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
