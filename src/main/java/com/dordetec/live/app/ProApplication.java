/*
 * Builds the app-wide settings store from a private preferences file when the process starts. It
 * also registers one RemoteConfigProvider in the AppComponents registry, where later code looks
 * both up.
 */
package com.dordetec.live.app;

import android.app.Application;

import unnamed.AppComponents;
import unnamed.AppSettings;
import unnamed.RemoteConfigProvider;

public class ProApplication extends Application {

    private AppSettings settings;

    @Override
    public void onCreate() {
        super.onCreate();
        settings = new AppSettings(getSharedPreferences("AppSettings", MODE_PRIVATE));
        AppComponents.getInstance().register(RemoteConfigProvider.class, new RemoteConfigProvider(this));
    }

    public AppSettings getSettings() {
        return settings;
    }
}
