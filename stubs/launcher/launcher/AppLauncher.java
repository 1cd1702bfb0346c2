/*
 * The start command's host, standing in for a phone's system: starts the backend stand-in,
 * points the app at it, launches MainActivity as the launcher icon would, and starts each screen
 * the app asks for, printing it, until the login screen shows.
 */
package launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.my.resellerApp.LoginActivity;
import com.my.resellerApp.MainActivity;
import com.my.resellerApp.api.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        BackendServer backend = new BackendServer();
        System.setProperty(Api.BASE_PROPERTY, backend.baseUrl());
        System.out.println("backend stand-in at " + backend.baseUrl());

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = show(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        for (int i = 0; i < 300 && !(activity instanceof LoginActivity); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Under Robolectric, startActivity only records the intent, unlike on a phone, where
            // the system opens the requested screen. This loop takes each recorded intent and
            // builds its activity itself, and it does not pause or stop the screen before it the
            // way a phone would.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = show(Robolectric.buildActivity(screen, next).setup().get());
            }
        }
        backend.stop();
        assertTrue("the login screen did not show", activity instanceof LoginActivity);
    }

    private static Activity show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("screen " + activity.getClass().getSimpleName() + ":" + texts);
        return activity;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = "[" + ((EditText) view).getHint() + "]";
            }
            if (text.length() > 0) {
                texts.append(" | ").append(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
