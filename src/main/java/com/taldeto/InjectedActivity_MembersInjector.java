/*
 * Copies one value from each of eight providers into an InjectedActivity's fields. It differs from
 * the BaseActivity injector by also filling SharedPreferences. InjectedActivity.onCreate reaches
 * injectMembers through injectInjectedActivity. The decimalFormat and retrofit fields have package
 * access, so this class must stay in com.taldeto.
 */
package com.taldeto;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taldeto.api.Marker;
import com.taldeto.global.CommonUtils;
import com.taldeto.global.FormValidator;
import com.taldeto.global.PreferenceHelper;

import dagger.MembersInjector;

import java.text.DecimalFormat;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Fills an InjectedActivity's fields, including SharedPreferences, from one provider each. Every
 * injectMembers call asks each provider again.
 */
public final class InjectedActivity_MembersInjector implements MembersInjector<InjectedActivity> {
  /**
   * Used only here. BaseActivity has no SharedPreferences field, so its injector has no such
   * provider.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Marker> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CommonUtils> commonUtilsProvider;

  private final Provider<PreferenceHelper> configProvider;

  private final Provider<FormValidator> formValidatorProvider;

  private final Provider<DecimalFormat> decimalFormatProvider;

  private final Provider<Retrofit> retrofitProvider;

  public InjectedActivity_MembersInjector(
      Provider<SharedPreferences> preferencesProvider,
      Provider<Marker> apiServiceProvider,
      Provider<Gson> gsonProvider,
      Provider<CommonUtils> commonUtilsProvider,
      Provider<PreferenceHelper> configProvider,
      Provider<FormValidator> formValidatorProvider,
      Provider<DecimalFormat> decimalFormatProvider,
      Provider<Retrofit> retrofitProvider) {
    // These asserts run only with JVM assertions enabled. Without them, a null provider is stored
    // and fails only when injectMembers calls get() on it.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert commonUtilsProvider != null;
    this.commonUtilsProvider = commonUtilsProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert formValidatorProvider != null;
    this.formValidatorProvider = formValidatorProvider;
    assert decimalFormatProvider != null;
    this.decimalFormatProvider = decimalFormatProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Plain forwarding factory. Each parameter has a distinct Provider type, so a reordered call
   * fails to compile.
   */
  public static MembersInjector<InjectedActivity> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<Marker> apiServiceProvider,
      Provider<Gson> gsonProvider,
      Provider<CommonUtils> commonUtilsProvider,
      Provider<PreferenceHelper> configProvider,
      Provider<FormValidator> formValidatorProvider,
      Provider<DecimalFormat> decimalFormatProvider,
      Provider<Retrofit> retrofitProvider) {
    return new InjectedActivity_MembersInjector(
        preferencesProvider,
        apiServiceProvider,
        gsonProvider,
        commonUtilsProvider,
        configProvider,
        formValidatorProvider,
        decimalFormatProvider,
        retrofitProvider);
  }

  @Override
  public void injectMembers(InjectedActivity instance) {
    // Throws before any provider is asked, so a null target triggers no provider calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order. A provider that throws leaves every later field
    // unassigned, which means null on first injection, while the earlier fields keep the values
    // just set.
    instance.preferences = preferencesProvider.get();
    instance.apiService = apiServiceProvider.get();
    instance.gson = gsonProvider.get();
    instance.commonUtils = commonUtilsProvider.get();
    instance.config = configProvider.get();
    instance.formValidator = formValidatorProvider.get();
    instance.decimalFormat = decimalFormatProvider.get();
    instance.retrofit = retrofitProvider.get();
  }
}
