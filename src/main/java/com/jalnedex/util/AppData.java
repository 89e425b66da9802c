/*
 * An Application that stores itself in a static field when it is created, so code without a
 * Context can reach it, for example to read the app's label.
 */
package com.jalnedex.util;

import android.app.Application;

public class AppData extends Application {

    private static AppData instance;

    /**
     * Returns null until onCreate has run.
     */
    public static AppData getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public String getAppName()
    {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }
}
