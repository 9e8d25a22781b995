/*
 * Holds the account fields shared by account models, each mapped through Gson's SerializedName to
 * a JSON key spelled like the field. The fields are package-private, so subclasses in this
 * package, such as GetAccountInformation, can read them and expose them through getters. The class
 * is Serializable, and its Agreements field type implements Serializable as well.
 */
package com.ixlera.sdk.client.model;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.client.model.client.Agreements;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract and package-private, so it exists only as part of a subclass; Gson fills these
 * inherited fields when it deserializes that subclass.
 */
abstract class AccountInformation implements Serializable {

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
     * Boxed Boolean, so JSON without this key leaves it null rather than false.
     */
    @SerializedName("anonymous")
    Boolean anonymous;

    @SerializedName("agreements")
    Agreements agreements;
    /**
     * Free-form string key/value pairs; null when the JSON has no attributes key.
     */
    @SerializedName("attributes")
    HashMap<String, String> attributes;
    @SerializedName("tags")
    List<String> tags;

    /**
     * Lists the JSON key of all 20 fields above, in declaration order. Nothing links it to the
     * annotations, so it has to be edited whenever a field is added or renamed.
     */
    final static String[] fieldNames = new String[]
            {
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
                    "tags"
            };
}
