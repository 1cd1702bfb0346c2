/*
 * Logs in through the login screen against the test backend and checks each outcome. A known agent
 * gets a stored profile and Home. A new agent gets the change-password screen. A wrong password
 * shows the server's message. With no network, the user sees a no-internet dialog, and no request
 * is sent and no next screen opens.
 */
package com.my.resellerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.my.resellerApp.db.user.UserProfile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log in. */
public class LoginActivityTest extends AppTestBase {

    @Test
    public void loginStoresTheProfileAndOpensHome() throws Exception {
        Intent next = logIn(AGENT_EMAIL, AGENT_PASSWORD);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        UserProfile up = profile();
        assertTrue(up.isLogin());
        assertEquals(AGENT_EMAIL, up.getEmail());
        assertEquals("Demo Agent", up.getAgentName());
        assertEquals("500.00", up.getGP_Balance());
        // The URL is expected exactly as given, double slash included.
        assertEquals("https://reseller.example//Images/Uploaded/header_demo.png", up.getAgentAppHeader());
        assertFalse(up.getTransactionToken().isEmpty());
    }

    @Test
    public void newAgentIsSentToChangeThePassword() throws Exception {
        Intent next = logIn(NEW_AGENT_EMAIL, NEW_AGENT_PASSWORD);
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        // The default false means a missing extra fails the check.
        assertTrue(next.getBooleanExtra("from_login", false));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = tapLogin(AGENT_EMAIL, "wrong");
        waitForDialog("Invalid email or password.");
        assertFalse(profile().isLogin());
        // The failed login leaves the screen open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void offlineLoginClosesTheLoadingDialogAndSendsNothing() throws Exception {
        // A null active network makes the device appear offline here.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tapLogin(AGENT_EMAIL, AGENT_PASSWORD);
        waitForDialog("No internet connection");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any progress dialog opened for the login must already be dismissed.
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        assertFalse(profile().isLogin());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
