/*
 * Read-only account view. The inherited AccountInformation fields plus clientId and
 * lastActivityDate are exposed through getters, and there are no setters, so the private fields
 * can be set only by reflection such as Gson deserialization. Only the sex getter transforms its
 * value, mapping the stored string through Sex.getSex. Every other getter returns the stored
 * reference directly.
 */
package com.ixlera.sdk.client.model;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.client.model.client.Agreements;
import com.ixlera.sdk.core.types.model.Sex;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class GetAccountInformation extends AccountInformation {

    /**
     * Primitive long, so it reads 0 when the JSON lacks the key.
     */
    @SerializedName("clientId")
    private long clientId;

    /**
     * Gson parses this value with its own Date handling, so the JSON text has to match the date
     * format of the Gson instance in use.
     */
    @SerializedName("lastActivityDate")
    private Date lastActivityDate;

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCustomId() {
        return customId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getBirthDate() {
        return birthDate;
    }

    /**
     * Converts the raw string on every call; the result for a null or unrecognized string depends
     * on Sex.getSex.
     */
    public Sex getSex() {
        return Sex.getSex(sex);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Boolean getAnonymous() {
        return anonymous;
    }

    public long getClientId() {
        return clientId;
    }

    public Date getLastActivityDate() {
        return lastActivityDate;
    }

    public Agreements getAgreements() {
        return agreements;
    }

    /**
     * Returns the stored map itself rather than a copy, so a caller's changes alter this object.
     */
    public HashMap<String, String> getAttributes() {
        return attributes;
    }

    public List<String> getTags() {
        return tags;
    }
}
