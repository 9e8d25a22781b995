package com.ixlera.sdk.client.model;

import c9.c_2;

import com.ixlera.sdk.client.model.client.Agreements;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Shared fields of an account. It is abstract and package-private, so only subclasses in this
 * package, such as GetAccountInformation, expose them.
 */
abstract class AccountInformation implements Serializable {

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
    @c_2("displayName")
    String displayName;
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
    @c_2("birthDate")
    String birthDate;
    @c_2("sex")
    String sex;
    @c_2("avatarUrl")
    String avatarUrl;
    @c_2("anonymous")
    Boolean anonymous;

    @c_2("agreements")
    Agreements agreements;
    @c_2("attributes")
    HashMap<String, String> attributes;
    @c_2("tags")
    List<String> tags;

    /**
     * Holds the same twenty strings as the annotations above, in declaration order. Update this
     * list whenever a field is added or renamed.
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
