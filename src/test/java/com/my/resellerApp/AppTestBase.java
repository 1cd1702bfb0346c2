/*
 * Gives the Robolectric tests a shared setup and helpers that drive screens from end to end.
 * Before each test a new BackendServer starts, and its address goes into the system property that
 * Api reads on every call, so each request the app makes reaches that server; after the test it is
 * stopped. Replies land on the main looper, so most helpers alternate between idling that looper
 * and sleeping until a condition holds. Higher helpers build on these: logIn drives the real login
 * screen, openHome logs in before it opens HomeActivity, and confirmSessionExpired checks the
 * restart that follows a session-expired dialog.
 */
package com.my.resellerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.my.resellerApp.api.Api;
import com.my.resellerApp.db.user.UserProfile;
import com.my.resellerApp.util.Obj_InternetConnection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs each test against a fresh backend stand-in on a loopback port, with helpers that wait for
 * its replies to reach the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Tests pair this agent with agent(0) in the backend data.
     */
    static final String AGENT_EMAIL = "agent@reseller.test", AGENT_PASSWORD = "secret1";
    /**
     * Tests pair this agent with agent(1), the one whose password change the forced flow has to
     * finish.
     */
    static final String NEW_AGENT_EMAIL = "new@reseller.test", NEW_AGENT_PASSWORD = "first1";
    protected BackendServer backend;
    /**
     * Set only by openHome, so tests that drive the home lifecycle must open it that way.
     */
    protected ActivityController<HomeActivity> homeController;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        // Api reads this property on every call, so each test's server is used even though the app
        // code never changes.
        System.setProperty(Api.BASE_PROPERTY, backend.baseUrl());
        // the connectivity manager is cached across tests; let this test's application supply it
        ReflectionHelpers.setStaticField(Obj_InternetConnection.class, "cm", null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Up to 400 rounds of idle-then-check with 25 ms sleeps, about ten seconds in all; the
     * condition is checked after each idle, so tasks posted from the backend's replies have run
     * before it is judged.
     */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the landing to be scheduled; nothing opens until its two seconds pass. */
    protected static void passLandingDelay() throws InterruptedException {
        // A non-zero next task time means the delayed launch has been posted.
        waitFor("the landing", () -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        // 1900 ms in, nothing may have started yet; the next 100 ms reach the full 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for the next activity the app starts. */
    protected static Intent waitForStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started activity is handed
        // out only once; the array carries it out of the lambda.
        waitFor("an activity to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static AlertDialog waitForDialog(String message) throws InterruptedException {
        waitFor("a dialog saying " + message, () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Only the latest alert dialog is checked, and it must still be showing and contain
            // the text.
            return dialog != null && dialog.isShowing() && shadowOf(dialog).getMessage().toString().contains(message);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs whatever the button's listener posted, so callers can assert on it right
        // away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when some request was started: each one shows the loading dialog first. */
    protected static boolean requestSent() {
        // getShownDialogs keeps every dialog since the last ShadowDialog.reset, so tests reset
        // before the step they want to measure.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                return true;
            }
        }
        return false;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void waitForSnackbar(Activity activity, String message) throws InterruptedException {
        waitFor("a snackbar saying " + message, () -> {
            TextView bar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            // Matched in full, not as a part of the text.
            return bar != null && bar.getText().toString().equals(message);
        });
    }

    /** Binds one row of a list the way the list itself does. */
    protected static View row(RecyclerView rv, int position) {
        // The holder is made with view type 0 and is not attached to the list.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Opens the login screen, types the email and password, and taps Login. */
    protected static LoginActivity tapLogin(String email, String password) {
        // setup runs the screen through create, start and resume before anything is typed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in through the login screen and returns the screen it opens. */
    protected static Intent logIn(String email, String password) throws InterruptedException {
        tapLogin(email, password);
        // The intent is the one the login reply starts, which is also consumed here, so later
        // waitForStarted calls see only newer activities.
        return waitForStarted();
    }

    protected HomeActivity openHome(String clickAction) throws InterruptedException {
        // Logging in first stores the session that HomeActivity's requests send.
        logIn(AGENT_EMAIL, AGENT_PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        if (clickAction != null) {
            // HistoryTest passes "history" here and then looks for the history fragment.
            intent.putExtra("click_action", clickAction);
        }
        homeController = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        return homeController.get();
    }

    protected static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test with the type's name when no fragment of that type is attached; the
        // return below is never reached.
        assertNotNull(type.getSimpleName() + " is not shown", null);
        return null;
    }

    protected static UserProfile profile() {
        return new UserProfile(RuntimeEnvironment.getApplication());
    }

    /** A stored session that the backend no longer knows. */
    protected static void expireSession() {
        // The next request from any screen then carries a token the backend rejects.
        profile().setTransactionToken("expired-token");
    }

    /** Confirms the session-expired dialog: the profile is cleared and the app starts over. */
    protected static void confirmSessionExpired(Activity closed) throws InterruptedException {
        // Mirrors the restart path: the profile is cleared, the given screen is finishing and
        // MainActivity is started.
        click(waitForDialog("Your session has expired."), DialogInterface.BUTTON_POSITIVE);
        assertFalse(profile().isLogin());
        assertTrue(closed.isFinishing());
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    protected JSONObject agent(int index) throws Exception {
        // Reads the backend's live data, so tests can check what a request changed there.
        return backend.data.getJSONArray("Agents").getJSONObject(index);
    }
}
