/*
 * Abstract, package-private base that holds the client fields sent at registration. The fields are
 * package-private so subclasses in this package, such as RegisterClient, fill them through
 * setters. Unlike AccountInformation, it has no displayName, birthDate, avatarUrl or anonymous
 * fields.
 */
package com.ixlera.sdk.client.model.client;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

abstract class BaseClient {

    @SerializedName("email")
    String email;

    @SerializedName("phone")
    String phone;

    @SerializedName("customId")
    String customId;

    @SerializedName("uuid")
    String uuid;

    @SerializedName("firstName")
    String firstName;

    @SerializedName("lastName")
    String lastName;

    @SerializedName("company")
    String company;

    @SerializedName("address")
    String address;

    @SerializedName("city")
    String city;

    @SerializedName("province")
    String province;

    @SerializedName("zipCode")
    String zipCode;

    @SerializedName("countryCode")
    String countryCode;

    /**
     * Kept as the raw string; RegisterClient.setSex writes it from Sex.getSex().
     */
    @SerializedName("sex")
    String sex;

    @SerializedName("agreements")
    Agreements agreements;

    @SerializedName("attributes")
    HashMap<String, String> attributes;

    @SerializedName("tags")
    List<String> tags;

    /**
     * Names that custom attribute keys may not use: RegisterClient.setAttributes rejects any
     * attribute key equal to one of these, ignoring case, so "Email" or "TAGS" are refused. The
     * list also covers keys that have no field here, such as clientId, lastActivityDate,
     * displayName, birthDate and avatarUrl.
     */
    protected final static String[] reservedKeys = new String[]{
            "clientId",
            "lastActivityDate",
            "email",
            "phone",
            "customId",
            "firstName",
            "lastName",
            "displayName",
            "uuid",
            "avatarUrl",
            "birthDate",
            "company",
            "city",
            "address",
            "zipCode",
            "phone",
            "province",
            "countryCode",
            "sex",
            "agreements",
            "attributes",
            "tags"
    };
}
