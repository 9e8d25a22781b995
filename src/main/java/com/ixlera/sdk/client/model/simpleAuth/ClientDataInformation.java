/*
 * Package-private, Serializable base holding a client's profile fields, each mapped by Gson to the
 * JSON key of the same name. Fields have package access, so subclasses in this package read and
 * set them directly. The fieldNames array lists twenty keys, including "anonymous", which has no
 * field in this class.
 */
package com.ixlera.sdk.client.model.simpleAuth;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.client.model.client.Agreements;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

abstract class ClientDataInformation implements Serializable {

    // Names of the profile fields
    static final String[] fieldNames = {

            "email",
            "phone",
            "customId",
            "uuid",
            "firstName",
            "lastName",
            "displayName",
            "company",
            "address",
            "city",
            "province",
            "zipCode",
            "countryCode",
            "birthDate",
            "sex",
            "avatarUrl",
            "anonymous",
            "agreements",
            "attributes",
            "tags",
    };

    /**
     * Every field here starts as null; none has an initializer.
     */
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

    @SerializedName("displayName")
    String displayName;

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

    @SerializedName("birthDate")
    String birthDate;

    @SerializedName("sex")
    String sex;

    @SerializedName("avatarUrl")
    String avatarUrl;

    /**
     * For Java serialization to succeed, a non-null Agreements value, the attributes map and the
     * runtime class of the tags list must all be serializable.
     */
    @SerializedName("agreements")
    Agreements agreements;

    @SerializedName("attributes")
    HashMap<String, String> attributes;

    @SerializedName("tags")
    List<String> tags;

}
