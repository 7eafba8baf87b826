/*
 * Entry points that fill the fields of already created activity objects.
 */
package com.taldeto.di.component;

import com.taldeto.BaseActivity;
import com.taldeto.InjectedActivity;

public interface AppComponent {

    void injectBaseActivity(BaseActivity activity);

    void injectInjectedActivity(InjectedActivity activity);
}
