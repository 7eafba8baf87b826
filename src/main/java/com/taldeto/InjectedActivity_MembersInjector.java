package com.taldeto;

import android.content.SharedPreferences;

import com.google.a.f;
import com.taldeto.api.Marker;
import com.taldeto.global.CommonUtils;
import com.taldeto.global.FormValidator;
import com.taldeto.global.PreferenceHelper;

import java.text.DecimalFormat;

import retrofit2.Retrofit;

/**
 * Fills an InjectedActivity's fields, including SharedPreferences, from one provider each. Every
 * a(...) call asks each provider again.
 */
public final class InjectedActivity_MembersInjector implements a.a_2<InjectedActivity> {
  private final javax.a.a_2<SharedPreferences> preferencesProvider;

  private final javax.a.a_2<Marker> apiServiceProvider;

  private final javax.a.a_2<f> gsonProvider;

  private final javax.a.a_2<CommonUtils> sessionProvider;

  private final javax.a.a_2<PreferenceHelper> configProvider;

  private final javax.a.a_2<FormValidator> settingsProvider;

  private final javax.a.a_2<DecimalFormat> decimalFormatProvider;

  private final javax.a.a_2<Retrofit> retrofitProvider;

  /**
   * Parameter order differs from BaseActivity_MembersInjector. Callers pass by position, so
   * swapping two providers of different types fails to compile, but the order must match.
   */
  public InjectedActivity_MembersInjector(
      javax.a.a_2<SharedPreferences> preferencesProvider,
      javax.a.a_2<Marker> apiServiceProvider,
      javax.a.a_2<f> gsonProvider,
      javax.a.a_2<CommonUtils> sessionProvider,
      javax.a.a_2<PreferenceHelper> configProvider,
      javax.a.a_2<FormValidator> settingsProvider,
      javax.a.a_2<DecimalFormat> decimalFormatProvider,
      javax.a.a_2<Retrofit> retrofitProvider) {
    // These asserts run only with JVM assertions enabled. Without them, a null provider is stored
    // and fails only when a(...) calls b() on it.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert decimalFormatProvider != null;
    this.decimalFormatProvider = decimalFormatProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static a.a_2<InjectedActivity> create(
      javax.a.a_2<SharedPreferences> preferencesProvider,
      javax.a.a_2<Marker> apiServiceProvider,
      javax.a.a_2<f> gsonProvider,
      javax.a.a_2<CommonUtils> sessionProvider,
      javax.a.a_2<PreferenceHelper> configProvider,
      javax.a.a_2<FormValidator> settingsProvider,
      javax.a.a_2<DecimalFormat> decimalFormatProvider,
      javax.a.a_2<Retrofit> retrofitProvider) {
    return new InjectedActivity_MembersInjector(
        preferencesProvider,
        apiServiceProvider,
        gsonProvider,
        sessionProvider,
        configProvider,
        settingsProvider,
        decimalFormatProvider,
        retrofitProvider);
  }

  @Override
  public void a(InjectedActivity instance) {
    // A null target fails before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order. If one provider throws, the earlier fields are already set and
    // the later ones keep their old values.
    instance.preferences = preferencesProvider.b();
    instance.apiService = apiServiceProvider.b();
    instance.gson = gsonProvider.b();
    instance.session = sessionProvider.b();
    instance.config = configProvider.b();
    instance.settings = settingsProvider.b();
    instance.decimalFormat = decimalFormatProvider.b();
    instance.retrofit = retrofitProvider.b();
  }
}
