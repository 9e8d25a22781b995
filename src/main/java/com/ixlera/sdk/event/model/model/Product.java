/*
 * Holds one product's catalogue and pricing details as a write-only bean: callers fill it through
 * the setters, and Gson writes each field to JSON under the name in its @SerializedName. Being
 * Serializable, it can also be passed through Java serialization. All fields are boxed, so a value
 * that was never set stays null and, under Gson's default settings, is left out of the JSON.
 */
package com.ixlera.sdk.event.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Product
 */
public final class Product implements Serializable {
    @SerializedName("categories")
    private List<String> categories;

    @SerializedName("discountPercent")
    private Float discountPercent;

    @SerializedName("discountPrice")
    private UnitPrice discountPrice;

    @SerializedName("finalUnitPrice")
    private UnitPrice finalUnitPrice;


    @SerializedName("image")
    private String image;

    @SerializedName("name")
    private String name;

    @SerializedName("netUnitPrice")
    private UnitPrice netUnitPrice;


    @SerializedName("quantity")
    private Integer quantity;

    @SerializedName("regularPrice")
    private UnitPrice regularPrice;

    @SerializedName("sku")
    private String sku;

    @SerializedName("tax")
    private Float tax;

    @SerializedName("url")
    private String url;


    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    /**
     * The float argument is boxed into the Float field, so once this is called the value can no
     * longer be null.
     */
    public void setDiscountPercent(float discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setDiscountPrice(UnitPrice discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Writes the field serialized as finalUnitPrice. The setter name drops "Unit", as setNetPrice
     * does for netUnitPrice.
     */
    public void setFinalPrice(UnitPrice finalPrice) {
        this.finalUnitPrice = finalPrice;
    }


    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetPrice(UnitPrice netPrice) {
        this.netUnitPrice = netPrice;
    }


    /**
     * A primitive int is boxed here, so quantity is either null or a set number.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRegularPrice(UnitPrice regularPrice) {
        this.regularPrice = regularPrice;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
