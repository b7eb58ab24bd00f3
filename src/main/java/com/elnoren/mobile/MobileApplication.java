/*
 * onCreate assigns the path of the app's private files folder to the static AppPaths.ROOT_DIR,
 * after super.onCreate has done the platform's own setup.
 */
package com.elnoren.mobile;

import android.app.Application;

import com.elnoren.util.AppPaths;

/**
 * The app: points AppPaths at its files folder before any screen opens.
 */
public class MobileApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppPaths.ROOT_DIR = getFilesDir().getPath();
    }
}
