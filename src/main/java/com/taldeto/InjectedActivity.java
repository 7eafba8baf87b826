/*
 * Activity base that asks the app's component to fill its public service fields during onCreate.
 * The fields stay null until super.onCreate has returned and injection has run, so subclasses must
 * call super first.
 */
package com.taldeto;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.taldeto.api.Marker;
import com.taldeto.global.CommonUtils;
import com.taldeto.global.FormValidator;
import com.taldeto.global.PreferenceHelper;

import java.text.DecimalFormat;

import retrofit2.Retrofit;

public class InjectedActivity extends AppCompatActivity {

    public SharedPreferences preferences;

    public Marker apiService;

    public Gson gson;
    public CommonUtils commonUtils;
    public PreferenceHelper config;
    public FormValidator formValidator;
    DecimalFormat decimalFormat;

    Retrofit retrofit;

    public String title = "";

    public static boolean isRunning = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, it passes 0 for both animations, so leaving the screen
        // plays no transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SBApp) getApplication()).getAppComponent().injectInjectedActivity(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
