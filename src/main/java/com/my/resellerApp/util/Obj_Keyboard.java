/*
 * Hides the soft keyboard from an activity's window.
 */
package com.my.resellerApp.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Obj_Keyboard {

    public static void hideKeyboard(Activity context) {
        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = context.getCurrentFocus();
        // With no focused view, a new unattached View supplies the token, which is then null.
        if (view == null) {
            view = new View(context);
        }
        m.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
