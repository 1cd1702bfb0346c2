/*
 * Drives the home screen in Robolectric: the pager and bottom bar staying in step, a click action
 * choosing the first page, the product grid listing the backend's products and opening a tapped
 * one, and a pull-down reload that picks up a product added to the backend afterwards. The tests
 * expect the pages at index 0 for home, 1 for history and 2 for settings.
 */
package com.my.resellerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.my.resellerApp.fragments.home.FragmentHome_QuickTopUp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;


/** The home pager and its bottom bar; the product grid. */
public class HomeActivityTest extends AppTestBase {

    @Test
    public void pagerAndBottomBarFollowEachOther() throws Exception {
        HomeActivity home = openHome(null);
        ViewPager vp = home.findViewById(R.id.vp);
        BottomNavigationView bar = home.findViewById(R.id.bottom_navigation);
        assertEquals(0, vp.getCurrentItem());

        home.findViewById(R.id.btn_bottom_setting).performClick();
        assertEquals(2, vp.getCurrentItem());

        // Turning the page in code must also select the history item in the bar, so the link runs
        // both ways.
        vp.setCurrentItem(1);
        assertEquals(R.id.btn_bottom_history, bar.getSelectedItemId());
        home.findViewById(R.id.btn_bottom_home).performClick();
        assertEquals(0, vp.getCurrentItem());
    }

    @Test
    public void historyClickActionOpensTheHistoryPage() throws Exception {
        // The argument is "History", not the lower-case "history" the other tests pass, and Home
        // is still expected to open on page 1 with the history item selected.
        HomeActivity home = openHome("History");
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp)).getCurrentItem());
        assertEquals(R.id.btn_bottom_history, ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }

    @Test
    public void gridShowsProductsAndOpensTheTappedOne() throws Exception {
        HomeActivity home = openHome(null);
        RecyclerView rv = fragment(home, FragmentHome_QuickTopUp.class).getView().findViewById(R.id.rv);
        waitFor("the products", () -> rv.getAdapter().getItemCount() == 3);
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // Items get view holders only once the RecyclerView is laid out, so it is measured and
        // given a 480 by 800 box before position 1 is asked for.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        View second = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Moon Voucher", text(second, R.id.tv_name));

        second.performClick();
        Intent detail = waitForStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the tapped product's id and name as extras, and P2 is the
        // product at position 1.
        assertEquals("P2", detail.getStringExtra("productIDN"));
        assertEquals("Moon Voucher", detail.getStringExtra("name"));
    }

    @Test
    public void pullingTheGridDownReloadsIt() throws Exception {
        HomeActivity home = openHome(null);
        View page = fragment(home, FragmentHome_QuickTopUp.class).getView();
        RecyclerView rv = page.findViewById(R.id.rv);
        waitFor("the products", () -> rv.getAdapter().getItemCount() == 3);
        // The first product is copied through its JSON text, so changing the copy's ProductIDN and
        // Name leaves the original untouched. The backend then holds four products while the grid
        // still shows three.
        backend.data.getJSONArray("Products").put(new JSONObject(backend.data.getJSONArray("Products").getJSONObject(0).toString())
                .put("ProductIDN", "P4").put("Name", "Comet Shards"));

        SwipeRefreshLayout srl = page.findViewById(R.id.srl);
        long t = SystemClock.uptimeMillis();
        // A finger goes down at y 10, moves to y 600 in 30 steps of 20 pixels, and lifts at t +
        // 700. This 590-pixel pull is expected to leave the layout refreshing.
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(srl.isRefreshing());
        // the spinner's animation, which hands the pull on to the listener when it ends, runs only
        // where frames are drawn
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        // Four items and no spinner show that the app's listener reloaded the grid and cleared the
        // refresh state itself.
        waitFor("the reloaded products", () -> rv.getAdapter().getItemCount() == 4);
        assertFalse(srl.isRefreshing());
    }
}
