/*
 * Signs the user in. A tap on the login button shows a progress dialog, waits for the Firebase
 * topic subscription to finish, then fetches the Firebase instance ID token. It sends email,
 * password and token to the server through HttpApi. The reply arrives on handler: code 10001 with
 * a LoginBean fills UserProfile, marks it logged in and opens ChangePasswordActivity for status
 * "New" or HomeActivity otherwise, finishing this screen. Codes 88888 and 99999 show the server
 * text in a dialog and leave the form open.
 */
package com.my.resellerApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.my.resellerApp.api.HttpApi;
import com.my.resellerApp.api.param.Obj_Param;
import com.my.resellerApp.db.user.UserProfile;
import com.my.resellerApp.entity.LoginBean;
import com.my.resellerApp.util.Obj_Dialog;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy; other code must check it for null.
     */
    public static LoginActivity activity;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        context = this;

        init();

    }

    private void init() {
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_forgetPassword).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        TextView tv_version = findViewById(R.id.tv_version);
        // The same version label that MainActivity shows and sends to its version check.
        tv_version.setText("v "+"1.90");

    }

    @Override
    public void onClick(View v) {
        // Only btn_login has a case, so taps on the other registered buttons do nothing here.
        switch (v.getId()) {
            case R.id.btn_login:
                onLogin(v);
                break;


        }
    }

    private void onLogin(View view){
        // Final so the Firebase callbacks can read them later. The text is read when the token
        // arrives, not at the tap, so later edits are what get sent.
        final EditText et_email = findViewById(R.id.et_email);
        final EditText et_password = findViewById(R.id.et_password);

        // The dialog is either dismissed on the token-failure path or handed to getLogin, which
        // dismisses it on every path, offline included.
        final ProgressDialog progressDialog = Obj_Dialog.loadingDialog(context);

        // onComplete also runs when the subscription fails, so the token fetch and login follow
        // either way, but only after the subscription attempt ends.
        FirebaseMessaging.getInstance().subscribeToTopic("gamestopup")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                        Log.v("ccdd","ccdd==>>"+task.isSuccessful());

                        FirebaseInstanceId.getInstance().getInstanceId()
                                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                        // Without a token no login is sent; the dialog is
                                        // dismissed so the user can tap again.
                                        if (!task.isSuccessful()) {
                                            Log.v("bbee","getInstanceId failed", task.getException());
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.dismiss();
                                                }
                                            });
                                            return;
                                        }

                                        String token = task.getResult().getToken();

                                        Log.v("ttookkeenn","ttookkeenn==>>"+token);
                                        JSONObject param = Obj_Param.getLoginParam(et_email.getText().toString(), et_password.getText().toString(), token);
                                        HttpApi.getInstance(context).getLogin(progressDialog, param, handler);
                                    }
                                });
                    }
                });



    }

    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 10001:
                    try{
                        // If obj is not a LoginBean the cast throws, the catch ignores it, and the
                        // user stays on the login screen.
                        LoginBean obj = (LoginBean) msg.obj;

                        if (obj != null){

                            UserProfile up = new UserProfile(context);
                            up.setAgentIDN(obj.getAgentIDN());
                            up.setEmail(obj.getEmail());
                            up.setGP_Balance(obj.getBalance());
                            up.setUserIDN(obj.getUserIDN());
                            up.setAgentName(obj.getAgentName());
                            // Stores a full image path built by prefixing the file name the server
                            // returned.
                            up.setAgentAppHeader("https://reseller.example//Images/Uploaded/"+obj.getAppHeader());
                            up.setStatus(obj.getStatus());
                            up.setTransactionToken(obj.getToken());
                            // MainActivity.openActivity reads this flag on later launches to skip
                            // this screen.
                            up.setLogin(true);

                            // Compared without regard to case, so "NEW" also forces a password
                            // change. The "from_login" extra makes that screen clear the profile
                            // if the user backs out.
                            if (up.getStatus().equalsIgnoreCase("New")){
                                Intent intent = new Intent(context,ChangePasswordActivity.class);
                                intent.putExtra("from_login",true);
                                startActivity(intent);
                                finish();
                            }else{
                                startActivity(new Intent(context, HomeActivity.class));
                                finish();
                            }
                        }

                    }catch(Exception e){

                    }

                    break;
                case 88888:
                // Both codes get the same handling: show the message and stay on this screen.
                case 99999:
                    try{
                        Obj_Dialog.showCustomMessageDialog(context,getString(R.string.app_name), msg.obj + "", null);
                    }catch(Exception e){

                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }


}
