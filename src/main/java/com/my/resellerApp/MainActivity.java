/*
 * Launch screen: it shows the version, asks the server whether that version is current, and routes
 * once the reply comes back on handlerCheckVersion. Reply 10013 calls showLanding, which waits two
 * seconds on handler and then runs openActivity. Reply 10014 offers the store page or continuing,
 * and 99999 shows a dialog that restarts this activity to retry. openActivity opens HomeActivity
 * when UserProfile says the user is logged in, passing on any click_action, and LoginActivity
 * otherwise, closing this screen either way.
 */
package com.my.resellerApp;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.my.resellerApp.api.HttpApi;
import com.my.resellerApp.api.param.Obj_Param;
import com.my.resellerApp.db.user.UserProfile;
import com.my.resellerApp.util.Obj_Dialog;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Used only for the delayed landing, so onDestroy can cancel that without touching
     * handlerCheckVersion.
     */
    private Handler handler;
    private Runnable runnable;
    private UserProfile up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TextView tv_version = findViewById(R.id.tv_version);
        tv_version.setText("v "+"1.90");

        // Created before the version request is sent, so it exists by the time a reply can call
        // showLanding.
        handler = new Handler();

        up = new UserProfile(this);

        Log.v("ssxx","ssxx==>>"+getIntent().getExtras());

        getCheckVersionApi();



    }


    private void showLanding(){
         runnable = new Runnable() {
            @Override
            public void run() {
                openActivity();
            }
        };
        // 2000L is milliseconds, two seconds. The runnable is posted on handler so onDestroy can
        // cancel it.
        handler.postDelayed(runnable, 2000L);
    }

    private void openActivity(){
        // Launch extras are forwarded only as click_action. For example NotificationActivity's
        // "history" opens HomeActivity on its history page.
        if (up.isLogin()){

            Bundle bundle = getIntent().getExtras();
            if (bundle != null){


                // Extras without click_action lead to a plain HomeActivity, like having no extras
                // at all.
                if (bundle.getString("click_action") != null){
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("click_action",bundle.getString("click_action"));
                    startActivity(intent);
                    finish();
                }else{
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                }

            }else{
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }

        }else{
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending openActivity from starting another screen after this one is gone. A
        // version reply that arrives later is dropped by handlerCheckVersion.
        handler.removeCallbacksAndMessages(null);
    }

    //api

    private void getCheckVersionApi() {
        // The same version string shown on screen is what the server checks.
        JSONObject param = Obj_Param.getCheckVersionParam("1.90");
        HttpApi.getInstance(this).checkVersion(param, handlerCheckVersion);
    }

    private Handler handlerCheckVersion = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This screen is gone: no dialog and no landing.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                // newer version available: offer the store page or continue
                case 10014:
                    // Two listeners: the first opens the store and does not continue, and the
                    // second calls showLanding as if the version were current.
                    Obj_Dialog.showCustomMessageDialog(MainActivity.this,getString(R.string.app_name), msg.obj + "", new Obj_Dialog.BtnOnclickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                            try {
                                // The market scheme needs a store app. Without one,
                                // ActivityNotFoundException switches to the store's web page.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    }, new Obj_Dialog.BtnOnclickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLanding();
                        }
                    });
                    break;
                case 10013:
                    showLanding();
                    break;
                case 99999:
                    try{
                        // Dismissing finishes this screen and starts a new MainActivity, which
                        // sends the version check again.
                        Obj_Dialog.showCustomMessageDialog(MainActivity.this,getString(R.string.app_name), msg.obj + "", new Obj_Dialog.BtnOnclickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                startActivity(new Intent(MainActivity.this,MainActivity.class));
                            }
                        });
                    }catch(Exception e){

                    }
                    break;
            }

        }
    };

}
