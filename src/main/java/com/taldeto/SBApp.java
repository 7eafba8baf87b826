/*
 * Builds the AppComponent in onCreate from an AppModule that holds this Application and a
 * NetworkModule with a fixed base address, then returns that same instance from every
 * getAppComponent call.
 */
package com.taldeto;

import android.app.Application;

import com.taldeto.di.AppModule;
import com.taldeto.di.NetworkModule;
import com.taldeto.di.component.AppComponent;
import com.taldeto.di.component.DaggerAppComponent;

/**
 * The app's Application: builds the Dagger component once and hands it to the activities and
 * fragments that inject themselves.
 */
public class SBApp extends Application {

    /**
     * Null until onCreate has run, so nothing may call getAppComponent before the Application is
     * created.
     */
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every network client this component builds uses the one base address given here.
        appComponent = DaggerAppComponent.builder()
                .setApplicationModule(new AppModule(this))
                .setNetworkModule(new NetworkModule("https://fcm.googleapis.com/"))
                .build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
