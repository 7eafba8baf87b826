package com.taldeto;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.taldeto.api.Marker;
import com.taldeto.global.CommonUtils;
import com.taldeto.global.FormValidator;
import com.taldeto.global.PreferenceHelper;

import java.text.DecimalFormat;

import retrofit2.Retrofit;

public abstract class BaseActivity extends Fragment {
    protected FormValidator formValidator;

    protected CommonUtils commonUtils;
    protected Marker apiService;
    public Gson gson;
    public PreferenceHelper config;
    protected DecimalFormat decimalFormat;
    Retrofit retrofit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs only after super.onCreate returns. Until then every injected field is null, so
        // subclasses must call super before using them.
        super.onCreate(savedInstanceState);

        ((SBApp) getActivity().getApplication()).getAppComponent().injectBaseActivity(this);

    }
}
