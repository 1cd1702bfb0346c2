package com.my.resellerApp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * All values live in the one preferences file "save"; mode 0 is private mode, and every commit
 * writes synchronously.
 */
public class Obj_Save {
    Context context;

    public Obj_Save(Context context) {
        this.context = context;
    }


    //saving Int data from public class
    public void saveInt(String key, int db) {
        SharedPreferences pref = context.getSharedPreferences("save", 0);
        Editor edit = pref.edit();
        edit.putInt(key, db);
        edit.commit();
    }

    //Loading Int data from public class
    public int loadInt(String key) {
        // Missing keys give -1 here, while long and float give 0 and boolean gives false.
        int db = -1;
        try {
            SharedPreferences pref = context.getSharedPreferences(
                    "save", 0);
            // A key stored with another type throws, and the catch returns the default instead.
            db = pref.getInt(key, db);
        } catch (Exception e) {
        }
        return db;
    }

    //saving long data from public class
    public void saveLong(String key, long db) {
        SharedPreferences pref = context.getSharedPreferences("save", 0);
        Editor edit = pref.edit();
        edit.putLong(key, db);
        edit.commit();
    }

    //Loading long data from public class
    public long loadLong(String key) {
        long db = 0;
        try {
            SharedPreferences pref = context.getSharedPreferences(
                    "save", 0);
            db = pref.getLong(key, db);
        } catch (Exception e) {
        }
        return db;
    }

    //saving float data from public class
    public void saveFloat(String key, float db) {
        SharedPreferences pref = context.getSharedPreferences("save", 0);
        Editor edit = pref.edit();
        edit.putFloat(key, db);
        edit.commit();
    }

    //Loading float data from public class
    public float loadFloat(String key) {
        float db = 0;
        try {
            SharedPreferences pref = context.getSharedPreferences(
                    "save", 0);
            db = pref.getFloat(key, db);
        } catch (Exception e) {
        }
        return db;
    }




    //saving String data from public class
    public void saveString(String key, String data) {
        SharedPreferences pref = context.getSharedPreferences("save", 0);
        Editor edit = pref.edit();
        edit.putString(key, data);
        edit.commit();

    }

    //Loading String data from public class
    public String loadString(String key) {
        String data;
        try {
            SharedPreferences pref = context.getSharedPreferences(
                    "save", 0);
            data = pref.getString(key, "");
            // A stored literal "null" is treated like a missing value and comes back as an empty
            // string.
            if (data.equals("null") || data == null)
                data = "";
        } catch (Exception e) {
            // Any failure, including a key holding another type, yields an empty string rather
            // than null.
            data = "";
        }
        return data;

    }

    //saving boolean data from public class
    public void saveBoolean(String key, Boolean db) {
        SharedPreferences pref = context.getSharedPreferences("save", 0);
        Editor edit = pref.edit();
        edit.putBoolean(key, db);
        edit.commit();
    }

    //Loading boolean data from public class
    public Boolean loadBoolean(String key) {
        boolean db = false;
        try {
            SharedPreferences pref = context.getSharedPreferences(
                    "save", 0);
            db = pref.getBoolean(key, false);
        } catch (Exception e) {
        }
        return db;
    }


    //clear all data from public class
    public void clearAllAllAllValue() {
        // Removes every key in "save", not just the ones this class wrote.
        context.getSharedPreferences("save", Context.MODE_PRIVATE).edit().clear().commit();
    }


}
