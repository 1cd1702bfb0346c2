/*
 * Describes one package entry by ID, name and price, each a String with a plain getter and setter.
 * The price is text, so it must be parsed before amounts are compared or summed.
 */
package com.my.resellerApp.entity;

public class PackageListBean {
    private String PackageIDN, PackageName, PackagePrice;

    public String getPackageIDN() {
        return PackageIDN;
    }

    public void setPackageIDN(String packageIDN) {
        PackageIDN = packageIDN;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getPackagePrice() {
        return PackagePrice;
    }

    public void setPackagePrice(String packagePrice) {
        PackagePrice = packagePrice;
    }
}
