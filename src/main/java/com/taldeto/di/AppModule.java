/*
 * Keeps the Application given at construction and returns it to ApplicationProviderFactory through
 * getApplication.
 */
package com.taldeto.di;

import android.app.Application;

public class AppModule {

    Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Application getApplication() {
        return application;
    }

}
