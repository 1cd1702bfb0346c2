/*
 * Keeps the signed-in user's values (IDs, email, balance, agent name, status, notification, app
 * header and a transaction token) under fixed string keys through an Obj_Save built from the given
 * Context. Each getter reads one key and each setter writes one key. Every value is a String
 * except the isLogin flag. clearAll overwrites most of the keys at once.
 */
package com.my.resellerApp.db.user;

import android.content.Context;

import com.my.resellerApp.util.Obj_Save;

public class UserProfile {
    private Context context;
    private Obj_Save memory;

    public UserProfile(Context context) {
        this.context = context;
        // No values are held in the instance itself; every read and write goes through this
        // Obj_Save.
        memory = new Obj_Save(context);
    }

    public String getUserIDN() {
        return memory.loadString("UserIDN");
    }

    public void setUserIDN(String strIDN) {
        memory.saveString("UserIDN", strIDN);
    }

    public String getAgentIDN() {
        return memory.loadString("AgentIDN");
    }

    public void setAgentIDN(String strIDN) {
        memory.saveString("AgentIDN", strIDN);
    }

    public String getGP_Balance() {
        return memory.loadString("GP_Balance");
    }

    public void setGP_Balance(String strBalance) {
        memory.saveString("GP_Balance", strBalance);
    }

    public String getEmail() {
        return memory.loadString("Email");
    }

    public void setEmail(String strEmail) {
        memory.saveString("Email", strEmail);
    }

    public void setLogin(boolean isLogin) {
        memory.saveBoolean("isLogin", isLogin);
    }

    public boolean isLogin() {
        return memory.loadBoolean("isLogin");
    }

    public void setAgentName(String strAgent) {
        memory.saveString("AgentName", strAgent);
    }

    public String getAgentName() {
        return memory.loadString("AgentName");
    }

    public void setNotification(String strnotification) {
        memory.saveString("Notification", strnotification);
    }

    public String getNotification() {
        return memory.loadString("Notification");
    }

    public String getAgentAppHeader() {
        return memory.loadString("agentAppHeader");
    }

    public void setAgentAppHeader(String strAppHeader) {
        memory.saveString("agentAppHeader", strAppHeader);
    }

    /**
     * Keys are case-sensitive literals repeated in each getter and setter, and "status" and
     * "agentAppHeader" start lower-case while "Email" does not. Changing the literal on one side
     * alone makes the getter read a different key.
     */
    public String getStatus() {
        return memory.loadString("status");
    }

    public void setStatus(String strStatus) {
        memory.saveString("status", strStatus);
    }

    public String getTransactionToken() {
        return memory.loadString("TransactionToken");
    }

    public void setTransactionToken(String strToken) {
        memory.saveString("TransactionToken", strToken);
    }

    /**
     * Writes an empty string to UserIDN, Email, GP_Balance, AgentName, status, agentAppHeader and
     * TransactionToken, and sets isLogin to false. AgentIDN and Notification are not written here,
     * so they keep their stored values.
     */
    public void clearAll() {
        memory.saveString("UserIDN", "");
        memory.saveString("Email", "");
        memory.saveString("GP_Balance", "");
        memory.saveString("UserIDN", "");
        memory.saveString("AgentName", "");
        memory.saveString("status", "");
        memory.saveString("agentAppHeader", "");
        memory.saveString("TransactionToken", "");
        memory.saveBoolean("isLogin", false);
    }
}
