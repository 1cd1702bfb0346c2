/*
 * Drives the history tab in HomeActivity through paging, refresh, row binding and session expiry.
 * The backend serves ten rows on page 1, two more on page 2 and an empty page 3, so the item count
 * shows which pages are loaded. The tests scroll the list to load more, pull down or pause and
 * resume to start again from page 1, and bind rows one at a time to check their colours and which
 * sections are hidden.
 */
package com.my.resellerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.my.resellerApp.fragments.home.FragmentHome_History;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Transaction history. */
public class HistoryTest extends AppTestBase {

    private XRecyclerView openHistory() throws Exception {
        HomeActivity home = openHome("history");
        XRecyclerView rv = fragment(home, FragmentHome_History.class).getView().findViewById(R.id.rv);
        // Ten rows means page 1 has arrived and nothing more.
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 10);
        return rv;
    }

    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // The touch goes down at y 10, moves to 200 and lifts at 300, a downward drag across the
        // top of the list.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void scrollingAppendsPagesUntilAnEmptyOneAndResumeOrPullStartsOver() throws Exception {
        XRecyclerView rv = openHistory();
        // The newest transaction comes first.
        assertEquals("T0012", text(row(rv, 0), R.id.tv_transactionNumber));

        rv.scrollBy(0, 100000);
        // Page 2 adds two rows, the last of them T0001.
        waitFor("page 2 appended", () -> rv.getAdapter().getItemCount() == 12);
        assertEquals("T0001", text(row(rv, 11), R.id.tv_transactionNumber));

        ShadowDialog.reset();
        rv.scrollBy(0, 100000);
        // Waits until the page 3 request has shown its loading dialog and that dialog is closed
        // again.
        waitFor("the empty page 3", () -> requestSent() && !ShadowDialog.getLatestDialog().isShowing());
        // Lets any late work from the empty reply finish before the count is reset.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        // Scrolls up and back down to give load-more a fresh chance to fire.
        rv.scrollBy(0, -300);
        rv.scrollBy(0, 100000);
        assertFalse("load-more stays off after an empty page", requestSent());
        assertEquals(12, rv.getAdapter().getItemCount());

        // Resuming starts over from page 1 and turns load-more back on.
        homeController.pause().resume();
        waitFor("page 1 on resume", () -> rv.getAdapter().getItemCount() == 10);
        rv.scrollBy(0, 100000);
        waitFor("page 2 after resuming", () -> rv.getAdapter().getItemCount() == 12);

        // The pull only works from the top of the list.
        rv.scrollBy(0, -100000);
        pullDown(rv);
        waitFor("page 1 again", () -> rv.getAdapter().getItemCount() == 10);
    }

    @Test
    public void rowsAreColouredByStatusAndHideEmptyCodes() throws Exception {
        XRecyclerView rv = openHistory();
        // Expected colours come from the app's resources rather than fixed numbers.
        int red = ContextCompat.getColor(rv.getContext(), R.color.color_statusRed);
        int blue = ContextCompat.getColor(rv.getContext(), R.color.color_blue_1);
        int green = ContextCompat.getColor(rv.getContext(), R.color.color_green_2);

        View fresh = row(rv, 0);
        assertEquals(blue, ((TextView) fresh.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals(green, ((TextView) fresh.findViewById(R.id.tv_feedback)).getCurrentTextColor());
        // Rows with an empty serial number or voucher code hide those sections.
        assertEquals(View.GONE, fresh.findViewById(R.id.ll_sn).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.ll_code).getVisibility());

        View withSerial = row(rv, 1);
        assertEquals(green, ((TextView) withSerial.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals(View.VISIBLE, withSerial.findViewById(R.id.ll_sn).getVisibility());
        assertEquals("S.N. : SN-0011", text(withSerial, R.id.tv_serialNumber));
        assertEquals(View.GONE, withSerial.findViewById(R.id.ll_code).getVisibility());

        View withCode = row(rv, 2);
        assertEquals(View.VISIBLE, withCode.findViewById(R.id.ll_code).getVisibility());
        assertEquals("CODE : MOON-5-CCCC", text(withCode, R.id.tv_voucherCode));

        assertEquals(red, ((TextView) row(rv, 7).findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals(red, ((TextView) row(rv, 9).findViewById(R.id.tv_feedback)).getCurrentTextColor());
    }

    @Test
    public void expiredSessionClearsTheProfileAndRestarts() throws Exception {
        XRecyclerView rv = openHistory();
        // The static reference points to the screen that has to finish.
        HomeActivity home = HomeActivity.activity;
        expireSession();
        // The pull sends a page request with the expired token.
        pullDown(rv);
        confirmSessionExpired(home);
    }
}
