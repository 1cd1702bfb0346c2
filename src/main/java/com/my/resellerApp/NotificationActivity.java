/*
 * Opening this screen immediately starts MainActivity with click_action "history" and closes
 * itself. The launch therefore still goes through the version check and login routing, and ends on
 * HomeActivity's history page when the user is logged in.
 */
package com.my.resellerApp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.my.resellerApp.db.user.UserProfile;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {
    private NotificationActivity activity;
    private Context context;
    private UserProfile up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        activity = this;
        context = this;

        up = new UserProfile(this);

        init();
    }

    private void init() {

        // Routed through MainActivity rather than straight to HomeActivity, so the login check
        // still decides where the user lands.
        Intent myIntent= new Intent(context,MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("click_action","history");
        myIntent.putExtras(bundle);
        startActivity(myIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }
}
