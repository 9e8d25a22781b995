/*
 * Builds the body of an account update by chaining setters on fields inherited from
 * AccountInformation. Each setter writes one field and returns the same object, so calls can be
 * joined, as in new UpdateAccountInformation().setEmail(e).setCity(c). Fields that no setter
 * touches stay as the base class leaves them. The class is final, so no subclass can add setters
 * of its own.
 */
package com.ixlera.sdk.client.model;

import com.ixlera.sdk.client.model.client.Agreements;
import com.ixlera.sdk.client.model.client.Attributes;
import com.ixlera.sdk.core.types.model.Sex;

import java.util.List;

/**
 * Body of the account update route. Only the fields set here are sent.
 */
public final class UpdateAccountInformation extends AccountInformation {

    public UpdateAccountInformation setEmail(String email) {
        this.email = email;
        return this;
    }

    public UpdateAccountInformation setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public UpdateAccountInformation setCustomId(String customId) {
        this.customId = customId;
        return this;
    }

    public UpdateAccountInformation setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public UpdateAccountInformation setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public UpdateAccountInformation setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public UpdateAccountInformation setCompany(String company) {
        this.company = company;
        return this;
    }

    public UpdateAccountInformation setAddress(String address) {
        this.address = address;
        return this;
    }

    public UpdateAccountInformation setCity(String city) {
        this.city = city;
        return this;
    }

    public UpdateAccountInformation setProvince(String province) {
        this.province = province;
        return this;
    }

    public UpdateAccountInformation setZipCode(String zipCode) {
        this.zipCode = zipCode;
        return this;
    }

    public UpdateAccountInformation setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public UpdateAccountInformation setBirthDate(String birthDate) {
        this.birthDate = birthDate;
        return this;
    }

    /**
     * Stores the string from sex.getSex(), not the enum; a null sex throws NullPointerException
     * here.
     */
    public UpdateAccountInformation setSex(Sex sex) {
        this.sex = sex.getSex();
        return this;
    }

    public UpdateAccountInformation setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public UpdateAccountInformation setAgreements(Agreements agreements) {
        this.agreements = agreements;
        return this;
    }

    /**
     * Keeps the Attributes object's own map, not a copy, so names added to it later with add also
     * appear in this body; a null attributes throws NullPointerException.
     */
    public UpdateAccountInformation setAttributes(Attributes attributes) {
        this.attributes = attributes.getProperties();
        return this;
    }

    /**
     * Stores the list as given, so changes the caller makes to it afterwards show up here.
     */
    public UpdateAccountInformation setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }
}
