package com.my.resellerApp.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.my.resellerApp.R;

/**
 * The app's dialogs. A listener left null closes the dialog and does nothing else.
 */
public class Obj_Dialog {

    /**
     * Button listener for the dialogs below. It is a DialogInterface.OnClickListener, so screens
     * may pass either kind.
     */
    public interface BtnOnclickListener extends DialogInterface.OnClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    /**
     * Shows a spinner that the user cannot dismiss; whoever called it dismisses it.
     */
    public static ProgressDialog loadingDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static AlertDialog showCustomMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", listener)
                .show();
    }

    /**
     * A newer version is out: update opens the store, continue goes on with this one.
     */
    public static AlertDialog showCustomMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener updateListener, DialogInterface.OnClickListener continueListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Update", updateListener)
                .setNegativeButton("Continue", continueListener)
                .show();
    }

    public static AlertDialog showNoInternetDialog(Context context) {
        return showCustomMessageDialog(context, context.getString(R.string.app_name), "No internet connection. Please check your network and try again.", null);
    }

    public static AlertDialog showLogoutDialog(Context context, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Yes", yesListener)
                .setNegativeButton("No", noListener)
                .show();
    }
}
