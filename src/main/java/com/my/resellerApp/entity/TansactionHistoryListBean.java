/*
 * Holds one transaction history row: input, status, feedback, package name, voucher code, serial
 * number, transaction number, user price and creation date, all as Strings with plain getters and
 * setters.
 */
package com.my.resellerApp.entity;

public class TansactionHistoryListBean {
    /**
     * Price and date are kept as raw text, so sorting or summing rows needs them parsed first. Any
     * field that is never set reads back null, and display code has to allow for that.
     */
    private String Input, Status, Feedback, PackageName, VoucherCode, SerialNumber, TransactionNumber, UserPrice, CreateDate;

    public String getInput() {
        return Input;
    }

    public void setInput(String input) {
        Input = input;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getFeedback() {
        return Feedback;
    }

    public void setFeedback(String feedback) {
        Feedback = feedback;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getVoucherCode() {
        return VoucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        VoucherCode = voucherCode;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getTransactionNumber() {
        return TransactionNumber;
    }

    public void setTransactionNumber(String transactionNumber) {
        TransactionNumber = transactionNumber;
    }

    public String getUserPrice() {
        return UserPrice;
    }

    public void setUserPrice(String userPrice) {
        UserPrice = userPrice;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
