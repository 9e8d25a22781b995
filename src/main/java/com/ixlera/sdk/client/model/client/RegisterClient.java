/*
 * Builds a client registration body: chained setters fill the inherited BaseClient fields plus a
 * password and a device id, and Gson serializes the result under the annotated keys. Two setters
 * validate before they store anything: setPhone checks the number against a digit pattern, and
 * setAttributes rejects keys that collide with BaseClient.reservedKeys. setDeviceId and setUuid
 * return void, so they cannot continue a chain.
 */
package com.ixlera.sdk.client.model.client;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.core.types.model.Sex;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegisterClient extends BaseClient {

    @SerializedName("password")
    private String password;

    @SerializedName("deviceId")
    private String deviceId;

    /**
     * Accepts an optional leading plus followed by 6 to 20 digits and nothing else, so "+48123456"
     * passes while "12-345678" and "12345" fail. The group comparison is needed because $ also
     * matches before a final line break: for "123456\n", find succeeds but the group "123456"
     * differs from the input, so it returns false. A null argument throws NullPointerException
     * from matcher.
     */
    private boolean isPhoneValid(String phoneString) {

        String patternString = "^[+]?[0-9]{6,20}$";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(phoneString);

        if (matcher.find() && matcher.group().equals(phoneString)) {
            return true;
        } else {
            return false;
        }
    }

    public String getEmail() {
        return this.email;
    }

    public String getPhone() {
        return this.phone;
    }

    public RegisterClient setAddress(String address) {
        this.address = address;
        return this;
    }

    public RegisterClient setAgreements(Agreements agreements) {
        this.agreements = agreements;
        return this;
    }

    /**
     * Compares every reserved key with every attribute key, ignoring case, and throws
     * IllegalArgumentException on the first match before anything is stored, so a rejected call
     * keeps any earlier attributes; for example, a key "Phone" fails. A null argument throws
     * NullPointerException, and on success the map is stored as getProperties returns it.
     */
    public RegisterClient setAttributes(Attributes attributes) {
        Set<String> attributesKeys = attributes.getProperties().keySet();

        for (String reservedKey : reservedKeys) {
            for (String attributeKey : attributesKeys) {
                if (attributeKey.equalsIgnoreCase(reservedKey)) {
                    throw new IllegalArgumentException("Key name\"" + attributeKey + "\" is reserved key");
                }
            }
        }

        this.attributes = attributes.getProperties();
        return this;
    }

    public RegisterClient setCity(String city) {
        this.city = city;
        return this;
    }

    public RegisterClient setCompany(String company) {
        this.company = company;
        return this;
    }

    public RegisterClient setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public RegisterClient setCustomId(String customId) {
        this.customId = customId;
        return this;
    }

    /**
     * Returns void, unlike the chainable setters, so call it on its own statement.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public RegisterClient setEmail(String email) {
        this.email = email;
        return this;
    }

    public RegisterClient setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public RegisterClient setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public RegisterClient setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Validates before assigning, so an invalid number throws an IllegalArgumentException without
     * a message and keeps the previous phone; a null phone throws NullPointerException from the
     * matcher.
     */
    public RegisterClient setPhone(String phone) {
        if (!isPhoneValid(phone)) throw new IllegalArgumentException();
        this.phone = phone;
        return this;
    }

    public RegisterClient setProvince(String province) {
        this.province = province;
        return this;
    }

    /**
     * Stores the string from Sex.getSex(); a null sex throws NullPointerException.
     */
    public RegisterClient setSex(Sex sex) {
        this.sex = sex.getSex();
        return this;
    }

    /**
     * Returns void like setDeviceId, so it cannot be chained.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public RegisterClient setZipCode(String zipCode) {
        this.zipCode = zipCode;
        return this;
    }
}
