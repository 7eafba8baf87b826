/*
 * Copies one value from each of seven providers into a BaseActivity's fields. DaggerAppComponent
 * builds one instance through create, and BaseActivity.onCreate reaches injectMembers through
 * injectBaseActivity. The injector writes the fields directly, and retrofit has package access, so
 * this class must stay in com.taldeto.
 */
package com.taldeto;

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
 * Fills a BaseActivity's fields from one provider each. Every injectMembers call asks each provider again
 * instead of caching the result here.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<CommonUtils> commonUtilsProvider;

  private final Provider<Marker> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PreferenceHelper> configProvider;

  private final Provider<DecimalFormat> decimalFormatProvider;

  private final Provider<FormValidator> formValidatorProvider;

  private final Provider<Retrofit> retrofitProvider;

  public BaseActivity_MembersInjector(
      Provider<CommonUtils> commonUtilsProvider,
      Provider<Marker> apiServiceProvider,
      Provider<Gson> gsonProvider,
      Provider<PreferenceHelper> configProvider,
      Provider<DecimalFormat> decimalFormatProvider,
      Provider<FormValidator> formValidatorProvider,
      Provider<Retrofit> retrofitProvider) {
    // These asserts run only with JVM assertions enabled. Without them, a null provider is stored
    // and fails only when injectMembers calls get() on it.
    assert commonUtilsProvider != null;
    this.commonUtilsProvider = commonUtilsProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert decimalFormatProvider != null;
    this.decimalFormatProvider = decimalFormatProvider;
    assert formValidatorProvider != null;
    this.formValidatorProvider = formValidatorProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Forwards its arguments unchanged. Each parameter has a different Provider type, so passing two
   * of them in swapped order fails to compile instead of filling the wrong field.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<CommonUtils> commonUtilsProvider,
      Provider<Marker> apiServiceProvider,
      Provider<Gson> gsonProvider,
      Provider<PreferenceHelper> configProvider,
      Provider<DecimalFormat> decimalFormatProvider,
      Provider<FormValidator> formValidatorProvider,
      Provider<Retrofit> retrofitProvider) {
    return new BaseActivity_MembersInjector(
        commonUtilsProvider,
        apiServiceProvider,
        gsonProvider,
        configProvider,
        decimalFormatProvider,
        formValidatorProvider,
        retrofitProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Rejects a null target before any provider is asked, so no provider runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are asked in this order. If one throws, the fields assigned above it keep their
    // new values, and the fields below it keep whatever they held before, which is null on a first
    // injection.
    instance.commonUtils = commonUtilsProvider.get();
    instance.apiService = apiServiceProvider.get();
    instance.gson = gsonProvider.get();
    instance.config = configProvider.get();
    instance.decimalFormat = decimalFormatProvider.get();
    instance.formValidator = formValidatorProvider.get();
    instance.retrofit = retrofitProvider.get();
  }
}
