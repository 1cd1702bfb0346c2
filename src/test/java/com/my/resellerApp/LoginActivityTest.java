package com.my.resellerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.my.resellerApp.db.user.UserProfile;

import org.junit.Test;

/** J2: log in. */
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
        assertEquals("https://reseller.example//Images/Uploaded/header_demo.png", up.getAgentAppHeader());
        assertFalse(up.getTransactionToken().isEmpty());
    }

    @Test
    public void newAgentIsSentToChangeThePassword() throws Exception {
        Intent next = logIn(NEW_AGENT_EMAIL, NEW_AGENT_PASSWORD);
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_login", false));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, AGENT_EMAIL);
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        waitForDialog("Invalid email or password.");
        assertFalse(profile().isLogin());
        assertFalse(login.isFinishing());
    }
}
