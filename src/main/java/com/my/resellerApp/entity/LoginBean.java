/*
 * Holds the values of one login result as eight String fields with plain getters and setters. Any
 * field that is never set stays null.
 */
package com.my.resellerApp.entity;

public class LoginBean {
    /**
     * The names here differ from UserProfile's methods: Balance versus GP_Balance, AppHeader
     * versus AgentAppHeader, Token versus TransactionToken. Copying between the two needs each
     * pair named explicitly.
     */
    private String UserIDN, AgentIDN, Balance, Email, AgentName, AppHeader, Token, Status;

    public String getUserIDN() {
        return UserIDN;
    }

    public void setUserIDN(String userIDN) {
        UserIDN = userIDN;
    }

    public String getAgentIDN() {
        return AgentIDN;
    }

    public void setAgentIDN(String agentIDN) {
        AgentIDN = agentIDN;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getAgentName() {
        return AgentName;
    }

    public void setAgentName(String agentName) {
        AgentName = agentName;
    }

    public String getAppHeader() {
        return AppHeader;
    }

    public void setAppHeader(String appHeader) {
        AppHeader = appHeader;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
