/*
 * Stand-in for Firebase Crashlytics, whose servers no machine here reaches: what it is given is
 * written to the log under the tag "Crashlytics".
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        Log.i(TAG, "user id: " + userId);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "key " + key + ": " + value);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void sendUnsentReports() {
        Log.i(TAG, "reports written to the log");
    }
}
