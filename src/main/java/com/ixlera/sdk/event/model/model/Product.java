package com.ixlera.sdk.event.model.model;

import c9.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Product
 */
public final class Product implements Serializable {
    @c_2("categories")
    private List<String> categories;

    @c_2("discountPercent")
    private Float discountPercent;

    @c_2("discountPrice")
    private UnitPrice discountPrice;

    @c_2("finalUnitPrice")
    private UnitPrice finalUnitPrice;


    @c_2("image")
    private String image;

    @c_2("name")
    private String name;

    @c_2("netUnitPrice")
    private UnitPrice netUnitPrice;


    @c_2("quantity")
    private Integer quantity;

    @c_2("regularPrice")
    private UnitPrice regularPrice;

    @c_2("sku")
    private String sku;

    @c_2("tax")
    private Float tax;

    @c_2("url")
    private String url;


    /**
     * The list is stored as given, so later changes by the caller show up in this product.
     */
    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    /**
     * Boxed fields stay null until their setter is called; these primitive setters mean a value,
     * once set, cannot be cleared back to null.
     */
    public void setDiscountPercent(float discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setDiscountPrice(UnitPrice discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Writes finalUnitPrice; the setter name differs from the field name.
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

    /**
     * Writes netUnitPrice; the setter name differs from the field name.
     */
    public void setNetPrice(UnitPrice netPrice) {
        this.netUnitPrice = netPrice;
    }


    /**
     * Not checked, so zero or negative quantities are accepted.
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
