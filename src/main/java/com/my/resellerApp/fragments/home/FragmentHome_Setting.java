/*
 * Shows the signed-in reseller's settings screen with email, stored balance, agent name, version
 * and header logo from UserProfile, plus buttons for changing the password and logging out, and a
 * notification switch. Each onResume requests the balance, and the shared handler receives every
 * API reply by msg.what code. When the balance reply arrives, the stored balance is saved and the
 * switch is set from the profile without sending that change back to the server. After that,
 * toggling the switch sends the new value. Logout is confirmed in a dialog, and code 10010 then
 * clears the profile and opens MainActivity.
 */
package com.my.resellerApp.fragments.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.my.resellerApp.ChangePasswordActivity;
import com.my.resellerApp.HomeActivity;
import com.my.resellerApp.MainActivity;
import com.my.resellerApp.R;
import com.my.resellerApp.api.HttpApi;
import com.my.resellerApp.api.param.Obj_Param;
import com.my.resellerApp.db.user.UserProfile;
import com.my.resellerApp.entity.GetBalanceBean;
import com.my.resellerApp.util.Obj_Dialog;

import org.json.JSONObject;

public class FragmentHome_Setting extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * Supplies every displayed value and the parameters for every API call, so it must exist
     * before init runs.
     */
    private UserProfile up;
    private RecyclerView rv;
    private TextView btn_notification;
    private SwitchCompat sw_notification;





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_setting, container, false);
        // Created before init because init reads email, balance and agent name from it right away.
        up = new UserProfile(getContext());
        init();

        return rootView;
    }

    private void init() {
        rootView.findViewById(R.id.btn_changePassword).setOnClickListener(this);
        rootView.findViewById(R.id.btn_logout).setOnClickListener(this);
        rootView.findViewById(R.id.btn_test).setOnClickListener(this);



        btn_notification = rootView.findViewById(R.id.btn_notification);
        sw_notification = rootView.findViewById(R.id.sw_notification);

        ((TextView) rootView.findViewById(R.id.tv_email)).setText(up.getEmail());
        ((TextView) rootView.findViewById(R.id.tv_balance)).setText("Balance: " + up.getGP_Balance());
        ((TextView) rootView.findViewById(R.id.tv_agentName)).setText(up.getAgentName());
        ((TextView) rootView.findViewById(R.id.tv_version)).setText("v " + "1.90");

        // The first listener has isExcute false, so toggles before the first balance reply only
        // update the label and do not reach the server.
        sw_notification.setOnCheckedChangeListener(new Sw_CheckListener());
        btn_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked fires the current listener, which sends the value once the executing
                // listener has been installed by the balance reply.
                sw_notification.setChecked(!sw_notification.isChecked());
                setNotificationText(sw_notification.isChecked());
            }
        });



        // Any exception while loading the header image is swallowed, so the rest of the screen
        // still shows without a logo.
        try {
            ImageView iv_topLogo = rootView.findViewById(R.id.iv_topLogo);
            Glide.with(getActivity())
                    .load(up.getAgentAppHeader())
                    .into(iv_topLogo);
        } catch (Exception e) {

        }


}

    private void setNotificationText(boolean isChecked) {
        btn_notification.setText(isChecked ? "NOTIFICATION ON" : "NOTIFICATION OFF");
    }

    /**
     * Sends IsOn, which is "True" or "False" from the switch listener, together with profile
     * parameters; the reply is posted to handler.
     */
    private void getNotificationOnOff(String IsOn) {
        JSONObject jsonObject = Obj_Param.getNotificationOnOffParam(up,IsOn);
        HttpApi.getInstance(getContext()).getSetNotificationOnOff(jsonObject, handler);
    }


    /**
     * The reply comes back to handler as code 10011 carrying a GetBalanceBean.
     */
    private void getBalanceApi()
    {
        JSONObject jsonObject = Obj_Param.getBalanceParam(up);
        HttpApi.getInstance(getContext()).getBalance(jsonObject,handler);
    }

    public static FragmentHome_Setting newInstance() {
        FragmentHome_Setting fragment = new FragmentHome_Setting();
        return fragment;
    }



    /**
     * The balance is refreshed on every resume, which also re-syncs the switch; any exception is
     * swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try
        {
            getBalanceApi();
        }catch (Exception ex){}

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onClick(View v) {
        // Only logout and change password are handled, so clicks from other views registered with
        // this listener do nothing.
        switch (v.getId()) {
            case  R.id.btn_logout: {
                hitLogoutApi();
            }
            break;

            case  R.id.btn_changePassword: {
                startActivity(new Intent(getContext(), ChangePasswordActivity.class));
            }
            break;

        }
    }


    /**
     * Receives the HttpApi replies for this screen: msg.what selects the case, and msg.obj holds
     * either message text or a result bean.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Session failure: clear the profile and return to the login screen
                case  88888:
                    try {
                        // msg.obj + "" shows a null message as the text "null". Confirming clears
                        // the profile, finishes HomeActivity if one is recorded and opens
                        // MainActivity.
                        Obj_Dialog.showCustomMessageDialog(getContext(), getString(R.string.app_name), msg.obj + "", new Obj_Dialog.BtnOnclickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                           up.clearAll();
                           if (HomeActivity.activity != null) {
                               HomeActivity.activity.finish();
                           }

                                startActivity(new Intent(getContext(), MainActivity.class));
                            }
                        });
                    } catch (Exception e) {
                    }
                    break;

                case  99999:
                    try {
                        // Shows the message with no action on dismiss.
                        Obj_Dialog.showCustomMessageDialog(getContext(), getString(R.string.app_name), msg.obj + "", null);
                    } catch (Exception e) {
                    }
                    break;





                // Logout succeeded
                case  10010:
                {
                        // The profile is cleared before MainActivity opens, so that screen starts
                        // without stored login data; getActivity() must be non-null here.
                        up.clearAll();
                        getActivity().finish();

                      startActivity(new Intent(getContext(), MainActivity.class));
                }
                break;


                // Balance received
                case 10011:
                {
                 try
                 {
                     // If the object is not a GetBalanceBean, the catch swallows the exception and
                     // the label and switch stay unchanged.
                     GetBalanceBean data = (GetBalanceBean)msg.obj;
                     String lastBalance = data.getGP_Balance();

                     up.setGP_Balance(lastBalance);
                     ((TextView) rootView.findViewById(R.id.tv_balance)).setText("Balance: " + up.getGP_Balance());

                     // The switch state comes from the stored profile, not from this reply.
                     String checkNotification = up.getNotification();

                     // Removing the listener first stops setChecked from sending the value
                     // straight back to the server. For example, a stored "true" checks the switch
                     // with no API call. The executing listener is attached afterwards so that
                     // later user toggles are sent.
                     sw_notification.setOnCheckedChangeListener(null);
                     sw_notification.setChecked(checkNotification.equalsIgnoreCase("True"));
                     sw_notification.setOnCheckedChangeListener(new Sw_CheckListener(true));
                     setNotificationText(sw_notification.isChecked());

                 }catch (Exception ex){}
                }
                break;


                case 10012:
                    try {
                        // Shows the message with a button that does nothing extra.
                        Obj_Dialog.showCustomMessageDialog(getContext(), getString(R.string.app_name), msg.obj + "", new Obj_Dialog.BtnOnclickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    } catch (Exception e) {
                    }
                    break;


            }

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // Sends the notification setting to the server only when isExcute is set
    private class Sw_CheckListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Defaults to false, so the no-argument constructor only updates the label.
         */
        private boolean isExcute = false;

        public Sw_CheckListener() {

        }

        public Sw_CheckListener(boolean isExcute) {
            this.isExcute = isExcute;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean check) {
            if (isExcute) {
                // Checked sends "True" and unchecked sends "False"; the reply goes to handler.
                getNotificationOnOff(check ? "True" : "False");
            }
            // The label is updated whether or not the value was sent.
            setNotificationText(sw_notification.isChecked());

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



    private void hitLogoutApi() {
        try
        {
            // The logout API is called only after the user confirms; its reply goes to handler,
            // where 10010 finishes the session.
            Obj_Dialog.showLogoutDialog(getContext(), new Obj_Dialog.BtnOnclickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JSONObject jsonObject = Obj_Param.getLogoutParam(up);
                    HttpApi.getInstance(getContext()).getLogout(jsonObject, handler);
                }
            }, null);
        }
        catch (Exception ex){}

    }

}
