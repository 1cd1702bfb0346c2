package com.my.resellerApp.api.param;

import com.my.resellerApp.db.user.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request bodies for HttpApi. Every request made for a logged-in user names the user and the
 * session with UserIDN, AgentIDN and Token (the stored TransactionToken).
 */
public class Obj_Param {

    public static JSONObject getCheckVersionParam(String version) {
        JSONObject param = new JSONObject();
        put(param, "Version", version);
        return param;
    }

    public static JSONObject getLoginParam(String email, String password, String token) {
        JSONObject param = new JSONObject();
        put(param, "Email", email);
        put(param, "Password", password);
        put(param, "FirebaseToken", token);
        return param;
    }

    public static JSONObject getChangePasswordParam(UserProfile up, String newPassword, String oldPassword) {
        JSONObject param = getSessionParam(up);
        put(param, "OldPassword", oldPassword);
        put(param, "NewPassword", newPassword);
        return param;
    }

    public static JSONObject getLogoutParam(UserProfile up) {
        return getSessionParam(up);
    }

    public static JSONObject getBalanceParam(UserProfile up) {
        return getSessionParam(up);
    }

    public static JSONObject getProductListParam(UserProfile up) {
        return getSessionParam(up);
    }

    public static JSONObject getNotificationOnOffParam(UserProfile up, String isOn) {
        JSONObject param = getSessionParam(up);
        put(param, "IsOn", isOn);
        return param;
    }

    public static JSONObject getHistoryParam(UserProfile up, int pageIndex) {
        JSONObject param = getSessionParam(up);
        put(param, "PageIndex", pageIndex);
        return param;
    }

    /**
     * Names one product; ProductDetail and PackageList take the same body.
     */
    public static JSONObject getProductParam(UserProfile up, String productIDN) {
        JSONObject param = getSessionParam(up);
        put(param, "ProductIDN", productIDN);
        return param;
    }

    /**
     * The list behind drop-down InputDDL1..5 of a product, named by its number.
     */
    public static JSONObject getServerListParam(UserProfile up, String productIDN, int ddl) {
        JSONObject param = getProductParam(up, productIDN);
        put(param, "DDL", ddl);
        return param;
    }

    /**
     * inputs and ddlValues hold the entries for InputTextbox1..5 and InputDDL1..5, "" where a
     * product has no such field; they are sent as Input1..5 and DDL1..5.
     */
    public static JSONObject getCheckGameNameParam(UserProfile up, String productIDN, String[] inputs, String[] ddlValues) {
        JSONObject param = getProductParam(up, productIDN);
        for (int i = 0; i < inputs.length; i++) {
            put(param, "Input" + (i + 1), inputs[i]);
        }
        for (int i = 0; i < ddlValues.length; i++) {
            put(param, "DDL" + (i + 1), ddlValues[i]);
        }
        return param;
    }

    public static JSONObject getBuyParam(UserProfile up, String productIDN, String packageIDN, String[] inputs, String[] ddlValues) {
        JSONObject param = getCheckGameNameParam(up, productIDN, inputs, ddlValues);
        put(param, "PackageIDN", packageIDN);
        return param;
    }

    private static JSONObject getSessionParam(UserProfile up) {
        JSONObject param = new JSONObject();
        put(param, "UserIDN", up.getUserIDN());
        put(param, "AgentIDN", up.getAgentIDN());
        put(param, "Token", up.getTransactionToken());
        return param;
    }

    private static void put(JSONObject param, String key, Object value) {
        try {
            param.put(key, value);
        } catch (JSONException e) {
            // only a null key or a non-finite number can fail, and neither is passed here
        }
    }
}
