/*
 * Carries one balance response (balance, status, notification text and transaction token), all as
 * Strings, so the balance needs parsing before any arithmetic.
 */
package com.my.resellerApp.entity;

public class GetBalanceBean {
    /**
     * These fields have package access, so code in this package can read them without the getters.
     * Each field is null until it is set.
     */
    String GP_Balance;
    String Status;
    String Notification;
    String TransactionToken;

    public String getTransactionToken() {
        return TransactionToken;
    }

    public void setTransactionToken(String transactionToken) {
        TransactionToken = transactionToken;
    }

    public String getGP_Balance() {
        return GP_Balance;
    }

    public void setGP_Balance(String GP_Balance) {
        this.GP_Balance = GP_Balance;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getNotification() {
        return Notification;
    }

    public void setNotification(String notification) {
        Notification = notification;
    }
}
