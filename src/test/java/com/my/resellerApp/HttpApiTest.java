/*
 * Calls the purchase request straight through HttpApi, collects its replies with a Handler, and
 * checks the reply codes for a placed order, a refused order and an expired session. It also makes
 * the launch screen's first request fail in two ways: once with an unreadable reply and once with
 * no server listening. Each time it checks the error report that follows.
 */
package com.my.resellerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.my.resellerApp.api.Api;
import com.my.resellerApp.api.HttpApi;
import com.my.resellerApp.api.param.Obj_Param;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** Failure report; placing an order without detail. */
public class HttpApiTest extends AppTestBase {
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles a Message once handleMessage returns, so a copy is kept instead
            // of the message itself.
            replies.add(Message.obtain(msg));
        }
    };

    private Message purchase(String packageIDN) throws InterruptedException {
        replies.clear();
        // The activity serves only as the context HttpApi is built from.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // There are five inputs and five drop-down values, and only the first of each is filled.
        String[] inputs = {"12345", "", "", "", ""};
        String[] ddls = {"asia", "", "", "", ""};
        HttpApi.getInstance(screen).purchase(Obj_Param.getBuyParam(profile(), "P1", packageIDN, inputs, ddls), handler);
        waitFor("the purchase reply", () -> !replies.isEmpty());
        return replies.get(0);
    }

    @Test
    public void purchaseGivesTheOrderOutcomes() throws Exception {
        logIn(AGENT_EMAIL, AGENT_PASSWORD);
        Message placed = purchase("PK12");
        assertEquals(10008, placed.what);
        assertEquals("Order T0013 placed.", placed.obj);
        // 455 is 45 below the 500.00 this agent has in the login test.
        assertEquals(455, agent(0).getDouble("Balance"), 0.001);

        agent(0).put("Balance", 1);
        Message refused = purchase("PK12");
        assertEquals(99999, refused.what);
        assertEquals("Insufficient balance.", refused.obj);

        expireSession();
        assertEquals(88888, purchase("PK12").what);
    }

    private static void assertErrorReport() throws InterruptedException {
        AlertDialog dialog = waitForDialog("Something error, Please contact your software vendor.");
        // (?s) lets the text before the last line span several lines. The message must end in a
        // newline followed by a twelve-digit code.
        assertTrue(org.robolectric.Shadows.shadowOf(dialog).getMessage().toString().matches("(?s).*\\n\\d{12}"));
        // The Crashlytics stub logs a custom key as "key <name>: <value>", so this line finds a
        // key named url.
        assertNotNull(ShadowLog.getLogsForTag("Crashlytics").stream()
                .filter(log -> log.msg.startsWith("key url: ")).findFirst().orElse(null));
    }

    @Test
    public void unreadableReplyIsReportedWithItsCode() throws Exception {
        System.setProperty(Api.BASE_PROPERTY, backend.baseUrl() + "missing/");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertErrorReport();
    }

    @Test
    public void transportFailureIsReportedWithItsCode() throws Exception {
        int closedPort;
        // Port 0 asks the system for a free port. Closing the socket leaves that port with no
        // listener, so the request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(Api.BASE_PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertErrorReport();
    }
}
