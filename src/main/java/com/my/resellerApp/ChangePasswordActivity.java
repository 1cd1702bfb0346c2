/*
 * Lets the user change their password by checking three input fields and sending the old and new
 * password with the stored profile through HttpApi. The server's answer comes back asynchronously
 * as a message on handler, which picks the next screen. The isFromLogin flag, taken from the
 * "from_login" extra that LoginActivity sets for accounts with status "New", changes what leaving
 * does: backing out clears the stored profile, and a success dialog opens HomeActivity instead of
 * only closing. A token-expired reply logs out, clears the profile, closes HomeActivity and
 * restarts at MainActivity.
 */
package com.my.resellerApp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.my.resellerApp.api.HttpApi;
import com.my.resellerApp.api.param.Obj_Param;
import com.my.resellerApp.db.user.UserProfile;
import com.my.resellerApp.util.Obj_Dialog;
import com.my.resellerApp.util.Obj_Keyboard;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener{
    private ChangePasswordActivity activity;
    private Context context;
    private UserProfile up;
    /**
     * Read once in onCreate. It decides whether leaving clears the profile and whether success
     * continues to HomeActivity; the success path resets it to false before leaving.
     */
    private boolean isFromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        activity = this;
        context = this;

        // Supplies the account data for the request and the logout call, and is the profile
        // cleared on the back and expiry paths.
        up = new UserProfile(this);
        // Defaults to false, so opening without the extra behaves as a plain change from settings.
        isFromLogin = getIntent().getBooleanExtra("from_login",false);


        init();
    }

    private void init() {
        findViewById(R.id.btn_back).setOnClickListener(this);

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * Returns nothing; the reply is delivered later to handler, which decides what the screen does
     * next.
     */
    private void getChangePasswordApi(String newPassword,String oldPassword) {
        JSONObject param = Obj_Param.getChangePasswordParam(up,newPassword,oldPassword);
        HttpApi.getInstance(context).changePassword(param, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                // Clears the profile only when this screen was opened straight after login; opened
                // from settings, back just closes it.
                if (isFromLogin){
                    up.clearAll();
                }
                finish();
                break;

            case R.id.btn_submit:
                // Kept in its own try so a failure to hide the keyboard does not stop the checks
                // below.
                try{
                    Obj_Keyboard.hideKeyboard(this);
                }catch(Exception e){

                }

                try{

                    EditText et_oldPassword = findViewById(R.id.et_oldPassword);
                    EditText et_newPassword = findViewById(R.id.et_newPassword);
                    EditText et_confirmNewPassword = findViewById(R.id.et_confirmNewPassword);

                    // Checks run in order old, new, confirm. The first empty one shows a snackbar,
                    // and its break leaves the switch, so no request is sent.
                    if (et_oldPassword.getText().toString().isEmpty()){
                        Snackbar.make(v, "Please fill in Old Password", Snackbar.LENGTH_SHORT).show();
                        break;
                    }
                    if (et_newPassword.getText().toString().isEmpty()){
                        Snackbar.make(v, "Please fill in New Password", Snackbar.LENGTH_SHORT).show();
                        break;
                    }

                    if (et_confirmNewPassword.getText().toString().isEmpty()){
                        Snackbar.make(v, "Please fill in Confirm New Password", Snackbar.LENGTH_SHORT).show();
                        break;
                    }

                    // Only an exact match sends the request. For example "abc1" against "abc1 "
                    // fails because nothing is trimmed.
                    if (et_newPassword.getText().toString().equals(et_confirmNewPassword.getText().toString())){
                        getChangePasswordApi(et_newPassword.getText().toString(),et_oldPassword.getText().toString());
                    }else{
                        Snackbar.make(v, "New Password and Confirm New Password not match", Snackbar.LENGTH_SHORT).show();
                        break;
                    }


                }catch (Exception e){

                }

                break;

            default:
                break;

        }

    }


    /**
     * Built with the no-argument constructor while the activity is being created, so it is bound
     * to the main thread and may touch views and dialogs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // token expired: log out and return to the start screen
                case 88888:
                    // The logout call gets a fresh Handler, so its reply is not acted on. Its own
                    // try lets the dialog below still show if it throws.
                    try{
                        JSONObject param = Obj_Param.getLogoutParam(up);
                        HttpApi.getInstance(context).getLogout(param,  new Handler());
                    }catch(Exception e){

                    }

                    try{
                        // msg.obj + "" turns the server text into a String, giving "null" when no
                        // object was attached.
                        Obj_Dialog.showCustomMessageDialog(context,getString(R.string.app_name), msg.obj + "", new Obj_Dialog.BtnOnclickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Order matters: clear the profile, close HomeActivity if its
                                // static reference is still set, close this screen, then start
                                // MainActivity so the routing runs again.
                                up.clearAll();

                                if (HomeActivity.activity!=null){
                                    HomeActivity.activity.finish();
                                }

                                finish();
                                startActivity(new Intent(context, MainActivity.class));
                            }
                        });
                    }catch (Exception e){

                    }
                    break;
                // Case order does not affect matching in a switch, so any code not listed is
                // ignored.
                default:
                    break;
                case 10009:
                    try{
                        Obj_Dialog.showCustomMessageDialog(context,getString(R.string.app_name), msg.obj + "", new Obj_Dialog.BtnOnclickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Coming from login, the flag is reset and HomeActivity is opened;
                                // otherwise the screen just closes back to the one below it.
                                if (isFromLogin){
                                    isFromLogin = false;
                                    startActivity(new Intent(context, HomeActivity.class));
                                }
                                finish();
                            }
                        });
                    }catch (Exception e){

                    }

                    break;
                case 99999:
                    try{
                        // No button listener is given, so dismissing leaves the form open for
                        // another try.
                        Obj_Dialog.showCustomMessageDialog(context,getString(R.string.app_name), msg.obj + "", null);
                    }catch (Exception e){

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

    @Override
    public void onBackPressed() {
        // Same rule as btn_back, so the system back key and the on-screen button behave alike.
        if (isFromLogin){
            up.clearAll();
        }
        super.onBackPressed();
    }
}
