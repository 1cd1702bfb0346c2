/*
 * Feeds pushes to the app's messaging service by calling onMessageReceived directly and reads the
 * posted notifications through Robolectric. The first test follows a tap all the way: the
 * notification's intent opens the launch screen, which starts Home after its delay, and Home shows
 * the history page. The other tests check which push a notification carries and that a push
 * without a notification block posts nothing.
 */
package com.my.resellerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.my.resellerApp.fitrbase.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** A push notification, tapped, leads to Home's history page. */
public class MessagingServiceTest extends AppTestBase {

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void notificationOpensTheHistoryPage() throws Exception {
        // The agent is logged in, so the launch screen goes on to Home rather than to login.
        logIn(AGENT_EMAIL, AGENT_PASSWORD);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The data map says home but the notification block says history. The history page at the
        // end shows that the block's click action wins.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("click_action", "home"),
                new RemoteMessage.Notification("Order T0012", "Your order is complete.", null, "history")));

        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Order T0012", shadowOf(notification).getContentTitle());
        assertEquals("Your order is complete.", shadowOf(notification).getContentText());
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());

        // Launching with the saved intent stands for the user's tap on the notification.
        Robolectric.buildActivity(MainActivity.class, tapped).setup();
        passLandingDelay();
        Intent home = waitForStarted();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void tapOnTheShownNotificationCarriesTheLatestPush() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("click_action", "history"),
                new RemoteMessage.Notification("Top-up done", "", null, null)));
        // The second push has no data and carries its click action only in the notification block.
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap(),
                new RemoteMessage.Notification("Balance topped", "", null, "home")));

        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Balance topped", shadowOf(notification).getContentTitle());
        // The intent carries home from the second push, not history from the first push's data.
        assertEquals("home", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("click_action"));
    }

    @Test
    public void dataOnlyMessageIsDropped() {
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("click_action", "history"), null));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
