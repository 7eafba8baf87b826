package com.taldeto;

import android.os.Bundle;
import android.support.v4.a.i;

import com.google.a.f;
import com.taldeto.api.Marker;
import com.taldeto.global.CommonUtils;
import com.taldeto.global.FormValidator;
import com.taldeto.global.PreferenceHelper;

import java.text.DecimalFormat;

import retrofit2.Retrofit;

public abstract class BaseActivity extends i {
    protected FormValidator settings;

    protected CommonUtils session;
    protected Marker apiService;
    public f gson;
    public PreferenceHelper config;
    protected DecimalFormat decimalFormat;
    Retrofit retrofit;

    @Override
    public void a(Bundle savedInstanceState) {
        // Injection runs only after super.a returns. Until then every injected field is null, so
        // subclasses must call super before using them.
        super.a(savedInstanceState);

        ((SBApp) i().getApplication()).getAppComponent().injectBaseActivity(this);

    }
}
