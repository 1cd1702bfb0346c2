/*
 * Drives the change-password screen in its two modes against the backend. The forced mode, opened
 * with from_login, must end at HomeActivity once the password is set, and backing out of it logs
 * the agent out; the Settings mode just closes. Local checks for empty and mismatched fields must
 * stop before any request, while server replies decide the rest: a wrong old password, a success,
 * or an expired session.
 */
package com.my.resellerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Change password, forced after login or opened from Settings. */
public class ChangePasswordActivityTest extends AppTestBase {

    private ChangePasswordActivity open(boolean fromLogin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class);
        if (fromLogin) {
            // The from_login flag alone selects the forced mode.
            intent.putExtra("from_login", true);
        }
        return Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    private static void fill(ChangePasswordActivity activity, String oldPassword, String newPassword, String confirm) {
        type(activity, R.id.et_oldPassword, oldPassword);
        type(activity, R.id.et_newPassword, newPassword);
        type(activity, R.id.et_confirmNewPassword, confirm);
        // Types all three fields and taps submit, so each call is one full attempt.
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void forcedChangeSetsThePasswordAndGoesHome() throws Exception {
        // logIn consumes the intent the login itself started, so the waitForStarted below sees
        // only what the change screen starts.
        logIn(NEW_AGENT_EMAIL, NEW_AGENT_PASSWORD);
        ChangePasswordActivity activity = open(true);
        fill(activity, NEW_AGENT_PASSWORD, "second2", "second2");
        click(waitForDialog("Password changed successfully."), DialogInterface.BUTTON_POSITIVE);
        assertEquals(HomeActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The new agent's stored password and status are both updated on the server.
        assertEquals("second2", agent(1).getString("Password"));
        assertEquals("Active", agent(1).getString("Status"));
    }

    @Test
    public void emptyFieldOrMismatchSendsNothing() throws Exception {
        logIn(AGENT_EMAIL, AGENT_PASSWORD);
        // Reset after login so requestSent counts only dialogs from the change screens.
        ShadowDialog.reset();
        ChangePasswordActivity activity = open(false);
        fill(activity, AGENT_PASSWORD, "", "next1");
        waitForSnackbar(activity, "Please fill in New Password");

        // A fresh screen, so the text from the first attempt cannot carry over.
        activity = open(false);
        fill(activity, AGENT_PASSWORD, "next1", "next2");
        waitForSnackbar(activity, "New Password and Confirm New Password not match");
        assertFalse(requestSent());
    }

    @Test
    public void changeFromSettingsStaysOnAWrongOldPasswordThenCloses() throws Exception {
        logIn(AGENT_EMAIL, AGENT_PASSWORD);
        ChangePasswordActivity activity = open(false);
        fill(activity, "wrong", "next1", "next1");
        click(waitForDialog("Old password is incorrect."), DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
        // The server kept the old password after the rejected attempt.
        assertEquals(AGENT_PASSWORD, agent(0).getString("Password"));

        fill(activity, AGENT_PASSWORD, "next1", "next1");
        click(waitForDialog("Password changed successfully."), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // The Settings mode closes without starting another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void expiredSessionLogsOutAndRestarts() throws Exception {
        logIn(AGENT_EMAIL, AGENT_PASSWORD);
        expireSession();
        ChangePasswordActivity activity = open(false);
        fill(activity, AGENT_PASSWORD, "next1", "next1");
        confirmSessionExpired(activity);
    }

    @Test
    public void backingOutOfTheForcedChangeClearsTheProfile() throws Exception {
        logIn(AGENT_EMAIL, AGENT_PASSWORD);
        // Leaving the Settings mode keeps the agent logged in.
        open(false).findViewById(R.id.btn_back).performClick();
        assertTrue(profile().isLogin());

        ChangePasswordActivity forced = open(true);
        // Backing out of the forced mode clears the profile.
        forced.onBackPressed();
        assertFalse(profile().isLogin());
        assertTrue(forced.isFinishing());
    }
}
