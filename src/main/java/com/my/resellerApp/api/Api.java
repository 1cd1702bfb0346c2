package com.my.resellerApp.api;

/**
 * Addresses of the reseller backend. All of them share one base address, read from the system
 * property "reseller.api.base" on every call, so a run or test can point the app at another
 * server; without it the production host is used.
 */
public class Api {
    public static final String BASE_PROPERTY = "reseller.api.base";
    private static final String DEFAULT_BASE = "https://reseller.example/";

    private static String url(String endpoint) {
        return System.getProperty(BASE_PROPERTY, DEFAULT_BASE) + "api/" + endpoint;
    }

    public static String getCheckVersion() {
        return url("CheckVersion");
    }

    public static String getLogin() {
        return url("Login");
    }

    public static String getLogout() {
        return url("Logout");
    }

    public static String getChangePassword() {
        return url("ChangePassword");
    }

    public static String getBalance() {
        return url("Balance");
    }

    public static String getChangeNotification() {
        return url("ChangeNotification");
    }

    public static String getProductList() {
        return url("ProductList");
    }

    public static String getProductDetail() {
        return url("ProductDetail");
    }

    public static String getPackageList() {
        return url("PackageList");
    }

    public static String getServerList() {
        return url("ServerList");
    }

    public static String getCheckGameName() {
        return url("CheckGameName");
    }

    public static String getOrderBuy() {
        return url("Buy");
    }

    public static String getOrderPurchase() {
        return url("Purchase");
    }

    public static String getTransactionListing() {
        return url("TransactionListing");
    }
}
