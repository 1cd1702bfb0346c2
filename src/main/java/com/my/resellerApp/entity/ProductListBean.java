/*
 * Represents one entry of a product list with IDN, small image, name, ProductIDN and category, all
 * Strings that stay null until their setters run.
 */
package com.my.resellerApp.entity;

public class ProductListBean {
    private String IDN, SmallImage, Name, ProductIDN, Category;

    public String getIDN() {
        return IDN;
    }

    /**
     * IDN and ProductIDN are two distinct fields with separate accessors. setIDN assigns through
     * "this" because its parameter has the same name as the field.
     */
    public void setIDN(String IDN) {
        this.IDN = IDN;
    }

    public String getSmallImage() {
        return SmallImage;
    }

    public void setSmallImage(String smallImage) {
        SmallImage = smallImage;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getProductIDN() {
        return ProductIDN;
    }

    public void setProductIDN(String productIDN) {
        ProductIDN = productIDN;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }
}
