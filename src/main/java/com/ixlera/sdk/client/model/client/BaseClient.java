package com.ixlera.sdk.client.model.client;

import c9.c_2;

import java.util.HashMap;
import java.util.List;

/**
 * Fields shared by client bodies. It is abstract and package-private, so only subclasses in this
 * package, such as RegisterClient, set them.
 */
abstract class BaseClient {

    @c_2("email")
    String email;

    @c_2("phone")
    String phone;

    @c_2("customId")
    String customId;

    @c_2("uuid")
    String uuid;

    @c_2("firstName")
    String firstName;

    @c_2("lastName")
    String lastName;

    @c_2("company")
    String company;

    @c_2("address")
    String address;

    @c_2("city")
    String city;

    @c_2("province")
    String province;

    @c_2("zipCode")
    String zipCode;

    @c_2("countryCode")
    String countryCode;

    @c_2("sex")
    String sex;

    @c_2("agreements")
    Agreements agreements;

    @c_2("attributes")
    HashMap<String, String> attributes;

    @c_2("tags")
    List<String> tags;

    /**
     * Attribute keys that RegisterClient.setAttributes rejects, compared ignoring case. The list
     * includes names not declared as fields here, such as clientId and lastActivityDate.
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
