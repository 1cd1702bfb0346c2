/*
 * Opens the detail screen for Star Gems as a logged-in agent and drives its form. It covers the
 * fields, drop-down and packages built from the backend, the account check, and the buy button's
 * own checks. It also covers a successful order that then shows in Home's history and lowers the
 * balance, a refusal for too little balance, and an expired session. Each test starts with
 * openStarGems, which sets the activity, playerId, server and packages fields that the tests then
 * use.
 */
package com.my.resellerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.my.resellerApp.fragments.home.FragmentHome_History;
import com.my.resellerApp.fragments.home.FragmentHome_Setting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Top up a product. */
public class ProductDetailTest extends AppTestBase {
    private ProductDetailActivity activity;
    private EditText playerId;
    private Spinner server;
    private RadioGroup packages;

    /** Opens Star Gems as the grid does and waits for its fields, drop-down and packages. */
    private void openStarGems() throws Exception {
        logIn(AGENT_EMAIL, AGENT_PASSWORD);
        // These are the same extras the grid sends when a product is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("productIDN", "P1").putExtra("name", "Star Gems");
        activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        LinearLayout fields = activity.findViewById(R.id.ll_fields);
        packages = activity.findViewById(R.id.rg_package);
        // The screen fills in after the product reply arrives. The test therefore waits for all
        // four children of the field list, both packages and both drop-down items before reading
        // them.
        waitFor("the product", () -> fields.getChildCount() == 4 && packages.getChildCount() == 2
                && ((Spinner) fields.getChildAt(3)).getCount() == 2);
        // Of the four children, the test drives the EditText at index 1 and the Spinner at index
        // 3.
        playerId = (EditText) fields.getChildAt(1);
        server = (Spinner) fields.getChildAt(3);
    }

    @Test
    public void showsTheFieldsChecksTheNameAndBuys() throws Exception {
        openStarGems();
        assertEquals("Star Gems", text(activity.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("Player ID", playerId.getHint().toString());
        assertEquals("Europe", server.getAdapter().getItem(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_check).getVisibility());
        // The package label and price are separated by two spaces and matched exactly.
        assertEquals("100 Gems  10.00", ((RadioButton) packages.getChildAt(0)).getText().toString());

        playerId.setText("12345");
        activity.findViewById(R.id.btn_check).performClick();
        waitFor("the game name", () -> text(activity.getWindow().getDecorView(), R.id.tv_gameName).equals("DragonSlayer"));
        server.setSelection(1);
        activity.findViewById(R.id.btn_check).performClick();
        // With the second server, Europe, the same player ID finds no account.
        click(waitForDialog("Game account not found."), DialogInterface.BUTTON_POSITIVE);

        // The first server is sent as asia, as the history row "12345 asia" below shows.
        server.setSelection(0);
        ((RadioButton) packages.getChildAt(0)).setChecked(true);
        activity.findViewById(R.id.btn_buy).performClick();
        waitForDialog("Order T0013 placed.");

        HomeActivity home = openHome("history");
        RecyclerView history = fragment(home, FragmentHome_History.class).getView().findViewById(R.id.rv);
        waitFor("the history", () -> history.getAdapter().getItemCount() > 0);
        assertEquals("12345 asia", text(row(history, 0), R.id.tv_input));
        assertEquals("T0013", text(row(history, 0), R.id.tv_transactionNumber));
        View settings = fragment(home, FragmentHome_Setting.class).getView();
        // 490.00 is the 500.00 starting balance less the 10.00 package bought above.
        waitFor("the lower balance", () -> text(settings, R.id.tv_balance).equals("Balance: 490.00"));
    }

    @Test
    public void buyNeedsEveryInputAndAPackage() throws Exception {
        openStarGems();
        // Forgets the dialogs shown while the product was opening.
        ShadowDialog.reset();
        activity.findViewById(R.id.btn_buy).performClick();
        waitForSnackbar(activity, "Please fill in Player ID");

        playerId.setText("12345");
        activity.findViewById(R.id.btn_buy).performClick();
        waitForSnackbar(activity, "Please select a package");
        // Neither refusal reached the backend.
        assertFalse(requestSent());
    }

    @Test
    public void refusedOrderShowsTheMessageAndExpiredSessionRestarts() throws Exception {
        openStarGems();
        // 5 is below the 10.00 price of the first package.
        agent(0).put("Balance", 5);
        playerId.setText("12345");
        ((RadioButton) packages.getChildAt(0)).setChecked(true);
        activity.findViewById(R.id.btn_buy).performClick();
        click(waitForDialog("Insufficient balance."), DialogInterface.BUTTON_POSITIVE);
        // A refused order leaves the screen open.
        assertFalse(activity.isFinishing());

        expireSession();
        activity.findViewById(R.id.btn_buy).performClick();
        confirmSessionExpired(activity);
    }
}
