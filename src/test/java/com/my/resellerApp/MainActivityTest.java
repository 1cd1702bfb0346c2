/*
 * Starts the launch screen under different conditions and follows where it goes. It checks the
 * version label and, after the landing delay, the move to the login or home screen. It checks the
 * update dialog when the backend reports a newer version, a restart when the version reply cannot
 * be used, and no request or next screen when offline. The last test checks that opening a
 * notification relaunches the launch screen with the history click action.
 */
package com.my.resellerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Launch and version check; a notification opened from the tray. */
public class MainActivityTest extends AppTestBase {

    private MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void currentVersionOpensLoginAfterTwoSecondsWhenLoggedOut() throws Exception {
        MainActivity main = launch(null);
        assertEquals("v 1.90", text(main.getWindow().getDecorView(), R.id.tv_version));
        passLandingDelay();
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        // The launch screen finishes itself once it has started the next one.
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedInUserGoesHomeWithTheClickAction() throws Exception {
        logIn(AGENT_EMAIL, AGENT_PASSWORD);
        launch(new Intent().putExtra("click_action", "history"));
        passLandingDelay();
        Intent home = waitForStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The click action passes through the launch screen unchanged, so Home can pick its page.
        assertEquals("history", home.getStringExtra("click_action"));
    }

    @Test
    public void newerVersionOffersUpdateOrContinue() throws Exception {
        // 2.0 is newer than the app's 1.90, which brings up the update dialog.
        backend.data.put("CurrentVersion", "2.0");
        launch(null);
        AlertDialog dialog = waitForDialog("Version 2.0 is out");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens the store page for this package with a market URI.
        assertEquals("market://details?id=com.my.resellerApp", store.getDataString());

        // A second launch dismisses the dialog with the negative button and goes on to login after
        // the usual delay.
        launch(null);
        click(waitForDialog("Version 2.0 is out"), DialogInterface.BUTTON_NEGATIVE);
        passLandingDelay();
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void failedVersionCheckRestartsTheLaunchScreen() throws Exception {
        // A version of "unknown" is expected to end in the "Server error" dialog, whose button
        // restarts the launch screen.
        backend.data.put("CurrentVersion", "unknown");
        MainActivity main = launch(null);
        click(waitForDialog("Server error"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheNoInternetDialogAndSendsNothing() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        launch(null);
        // The dialog is read at once, without waiting, so it must be shown during setup.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("No internet connection"));
        assertFalse(requestSent());
        // Three seconds outlasts the two-second landing delay, so no screen starts even after the
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void notificationActivityRelaunchesWithHistory() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // There is no wait here because the relaunch is expected during setup.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("history", main.getStringExtra("click_action"));
        assertTrue(activity.isFinishing());
    }
}
