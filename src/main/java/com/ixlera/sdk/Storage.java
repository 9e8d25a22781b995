package com.ixlera.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * The client identity record: the uuid the client goes by, the login or custom id that uuid was
 * committed for, the custom email and identifier set for tracking, and the sign-in state.
 */
public class Storage {

    @SerializedName("id")
    private String id;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("identity")
    private String identity;

    @SerializedName("customIdentifier")
    private String customIdentifier;

    @SerializedName("customEmail")
    private String customEmail;

    @SerializedName("signedIn")
    private boolean signedIn;

    @SerializedName("simpleAuthentication")
    private boolean simpleAuthentication;

    public Storage(StorageDescriptor descriptor) {
        this.id = descriptor.getId();
    }

    /**
     * The uuid the record was opened with.
     */
    public String getId() {
        return id;
    }

    /**
     * The login or custom id the current uuid belongs to; null for an anonymous client.
     */
    public String getValue() {
        return identity;
    }

    public void putIdentityKey(String identity) {
        this.identity = identity;
    }

    /**
     * Sets the uuid committed for the identity.
     */
    public void putIdentityValue(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Sets a uuid that belongs to no identity.
     */
    public void putValue(String uuid) {
        this.uuid = uuid;
        this.identity = null;
    }

    /**
     * The uuid the client goes by: the one last set, else the one the record was opened with.
     */
    public String getResolvedValue() {
        return uuid != null ? uuid : id;
    }

    public String getKey() {
        return customIdentifier;
    }

    public void putKey(String customIdentifier) {
        this.customIdentifier = customIdentifier;
    }

    public String getCustomEmail() {
        return customEmail;
    }

    public void putCustomEmail(String customEmail) {
        this.customEmail = customEmail;
    }

    public boolean isFlagSet() {
        return signedIn;
    }

    public boolean isReady() {
        return signedIn && simpleAuthentication;
    }

    public void setSignedIn(boolean signedIn, boolean simpleAuthentication) {
        this.signedIn = signedIn;
        this.simpleAuthentication = signedIn && simpleAuthentication;
    }

    public String serialize() {
        return SdkConfig.getInstance().getGson().toJson(this);
    }
}
