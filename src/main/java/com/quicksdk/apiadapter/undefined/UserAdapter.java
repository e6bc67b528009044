package com.quicksdk.apiadapter.undefined;

import android.app.Activity;

/**
 * User adapter of the test channel. Its login has no account service behind it: it runs the
 * login check for the activity.
 */
public class UserAdapter {
    private static UserAdapter instance;

    public static UserAdapter getInstance() {
        if (instance == null) {
            instance = new UserAdapter();
        }
        return instance;
    }

    public void login(Activity activity) {
        CheckTool.getInstance(activity).checkLogin();
    }
}
