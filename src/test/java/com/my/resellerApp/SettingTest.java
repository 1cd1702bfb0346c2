/*
 * Opens the settings page from Home's bottom bar and checks what it shows and does. It covers the
 * profile, the version and the balance fetched for the page. It covers the notification switch,
 * whose change is sent only after the balance reply has arrived. It also covers logout after a
 * confirmation and a restart when the session has expired.
 */
package com.my.resellerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.my.resellerApp.fragments.home.FragmentHome_Setting;

import org.junit.Test;

/** Settings. */
public class SettingTest extends AppTestBase {

    private View openSettings(HomeActivity home) {
        home.findViewById(R.id.btn_bottom_setting).performClick();
        return fragment(home, FragmentHome_Setting.class).getView();
    }

    @Test
    public void showsTheProfileAndSendsSwitchChangesAfterTheBalance() throws Exception {
        HomeActivity home = openHome(null);
        // The balance is set after Home opens but before the settings page does, so the page must
        // fetch it again to show 123.50 with two decimals.
        agent(0).put("Balance", 123.5);
        View page = openSettings(home);
        assertEquals(AGENT_EMAIL, text(page, R.id.tv_email));
        assertEquals("Demo Agent", text(page, R.id.tv_agentName));
        assertEquals("v 1.90", text(page, R.id.tv_version));
        waitFor("the balance", () -> text(page, R.id.tv_balance).equals("Balance: 123.50"));
        SwitchCompat sw = page.findViewById(R.id.sw_notification);
        assertTrue(sw.isChecked());
        assertEquals("NOTIFICATION ON", text(page, R.id.btn_notification));

        page.findViewById(R.id.btn_notification).performClick();
        waitForDialog("Notification setting updated.");
        // The switch was on, so the click sent off.
        assertEquals("False", agent(0).getString("Notification"));
        assertEquals("NOTIFICATION OFF", text(page, R.id.btn_notification));
    }

    @Test
    public void switchChangedBeforeTheBalanceReplyIsNotSent() throws Exception {
        HomeActivity home = openHome(null);
        agent(0).put("Notification", "False");
        View page = openSettings(home);
        // This click comes before the balance reply, and the label does not change.
        page.findViewById(R.id.btn_notification).performClick();
        assertEquals("NOTIFICATION ON", text(page, R.id.btn_notification));
        // Once the reply arrives, the label follows the backend's False. The backend still holds
        // False, so the early click was not sent.
        waitFor("the balance", () -> text(page, R.id.btn_notification).equals("NOTIFICATION OFF"));
        assertEquals("False", agent(0).getString("Notification"));
    }

    @Test
    public void logoutAsksThenClearsTheProfile() throws Exception {
        HomeActivity home = openHome(null);
        openSettings(home).findViewById(R.id.btn_logout).performClick();
        click(waitForDialog("Are you sure you want to logout?"), DialogInterface.BUTTON_POSITIVE);
        waitFor("the logout", () -> !profile().isLogin());
        assertTrue(home.isFinishing());
        // Logout restarts the app at the launch screen.
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void expiredSessionClearsTheProfileAndRestarts() throws Exception {
        HomeActivity home = openHome(null);
        expireSession();
        openSettings(home);
        confirmSessionExpired(home);
    }
}
