package com.taldeto;

import com.google.a.f;
import com.taldeto.api.Marker;
import com.taldeto.global.CommonUtils;
import com.taldeto.global.FormValidator;
import com.taldeto.global.PreferenceHelper;

import java.text.DecimalFormat;

import retrofit2.Retrofit;

/**
 * Fills a BaseActivity's fields from one provider each. Every a(...) call asks each provider again
 * instead of caching the result here.
 */
public final class BaseActivity_MembersInjector implements a.a_2<BaseActivity> {
  private final javax.a.a_2<CommonUtils> sessionProvider;

  private final javax.a.a_2<Marker> apiServiceProvider;

  private final javax.a.a_2<f> gsonProvider;

  private final javax.a.a_2<PreferenceHelper> configProvider;

  private final javax.a.a_2<DecimalFormat> decimalFormatProvider;

  private final javax.a.a_2<FormValidator> settingsProvider;

  private final javax.a.a_2<Retrofit> retrofitProvider;

  public BaseActivity_MembersInjector(
      javax.a.a_2<CommonUtils> sessionProvider,
      javax.a.a_2<Marker> apiServiceProvider,
      javax.a.a_2<f> gsonProvider,
      javax.a.a_2<PreferenceHelper> configProvider,
      javax.a.a_2<DecimalFormat> decimalFormatProvider,
      javax.a.a_2<FormValidator> settingsProvider,
      javax.a.a_2<Retrofit> retrofitProvider) {
    // These asserts run only with JVM assertions enabled. Without them, a null provider is stored
    // and fails only when a(...) calls b() on it.
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert decimalFormatProvider != null;
    this.decimalFormatProvider = decimalFormatProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static a.a_2<BaseActivity> create(
      javax.a.a_2<CommonUtils> sessionProvider,
      javax.a.a_2<Marker> apiServiceProvider,
      javax.a.a_2<f> gsonProvider,
      javax.a.a_2<PreferenceHelper> configProvider,
      javax.a.a_2<DecimalFormat> decimalFormatProvider,
      javax.a.a_2<FormValidator> settingsProvider,
      javax.a.a_2<Retrofit> retrofitProvider) {
    return new BaseActivity_MembersInjector(
        sessionProvider,
        apiServiceProvider,
        gsonProvider,
        configProvider,
        decimalFormatProvider,
        settingsProvider,
        retrofitProvider);
  }

  @Override
  public void a(BaseActivity instance) {
    // A null target fails before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order. If one provider throws, the fields before it are already set
    // and the rest keep their old values.
    instance.session = sessionProvider.b();
    instance.apiService = apiServiceProvider.b();
    instance.gson = gsonProvider.b();
    instance.config = configProvider.b();
    instance.decimalFormat = decimalFormatProvider.b();
    instance.settings = settingsProvider.b();
    instance.retrofit = retrofitProvider.b();
  }
}
