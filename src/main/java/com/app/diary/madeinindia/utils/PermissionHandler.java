package com.app.diary.madeinindia.utils;

import android.app.Activity;

/**
 * Holds the activity that asks for the app's permissions.
 */
public class PermissionHandler {
    Activity activity;

    public PermissionHandler(Activity activity) {
        this.activity = activity;
    }
}
