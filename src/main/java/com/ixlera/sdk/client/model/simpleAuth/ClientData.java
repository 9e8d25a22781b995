/*
 * Describes the client a simple authentication signs in, as a fluent builder over fields inherited
 * from ClientDataInformation. Every setter writes one field and returns this, so calls can be
 * chained, as in new ClientData().setEmail(e).setFirstName(f). Only the email, custom id and uuid
 * can be read back here. Nothing in this class checks that an email or a custom id is set.
 */
package com.ixlera.sdk.client.model.simpleAuth;

import com.ixlera.sdk.client.model.client.Agreements;
import com.ixlera.sdk.client.model.client.Attributes;
import com.ixlera.sdk.core.types.model.Sex;

import java.util.List;

/**
 * The client a simple authentication signs in: at least an email or a custom id, optionally its
 * uuid and account details.
 */
public final class ClientData extends ClientDataInformation {

    public String getEmail() {
        return email;
    }

    public String getCustomId() {
        return customId;
    }

    /**
     * Stays null until setUuid is called; no uuid is generated here.
     */
    public String getUuid() {
        return uuid;
    }

    public ClientData setEmail(String email) {
        this.email = email;
        return this;
    }

    public ClientData setCustomId(String customId) {
        this.customId = customId;
        return this;
    }

    public ClientData setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public ClientData setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public ClientData setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public ClientData setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public ClientData setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public ClientData setCompany(String company) {
        this.company = company;
        return this;
    }

    public ClientData setAddress(String address) {
        this.address = address;
        return this;
    }

    public ClientData setCity(String city) {
        this.city = city;
        return this;
    }

    public ClientData setProvince(String province) {
        this.province = province;
        return this;
    }

    public ClientData setZipCode(String zipCode) {
        this.zipCode = zipCode;
        return this;
    }

    public ClientData setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public ClientData setBirthDate(String birthDate) {
        this.birthDate = birthDate;
        return this;
    }

    /**
     * Keeps sex.getSex(), not the enum itself; passing null throws NullPointerException.
     */
    public ClientData setSex(Sex sex) {
        this.sex = sex.getSex();
        return this;
    }

    public ClientData setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public ClientData setAgreements(Agreements agreements) {
        this.agreements = agreements;
        return this;
    }

    /**
     * Shares the Attributes object's map rather than copying it, so later add calls change this
     * client's attributes too; a null attributes throws NullPointerException.
     */
    public ClientData setAttributes(Attributes attributes) {
        this.attributes = attributes.getProperties();
        return this;
    }

    /**
     * The list is kept by reference, so edits made to it after this call are seen here.
     */
    public ClientData setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }
}
