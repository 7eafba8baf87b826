/*
 * Assembles a CommonUtils from three other providers: the Application, a Gson instance and a
 * PreferenceHelper. On each get it resolves them in that order and passes them to
 * NetworkModule.provideDataManager. A null result makes get throw.
 */
package com.taldeto.di;

import android.app.Application;

import com.google.gson.Gson;
import com.taldeto.global.CommonUtils;
import com.taldeto.global.PreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataManagerFactory implements Factory<CommonUtils> {
  private final NetworkModule module;

  private final Provider<Application> application;

  private final Provider<Gson> gson;

  private final Provider<PreferenceHelper> appPreferences;

  /**
   * The asserts reject null providers only when Java assertions are enabled. Otherwise a null
   * provider surfaces later as a NullPointerException in get.
   */
  public DataManagerFactory(
      NetworkModule module,
      Provider<Application> application,
      Provider<Gson> gson,
      Provider<PreferenceHelper> appPreferences) {
    assert module != null;
    this.module = module;
    assert application != null;
    this.application = application;
    assert gson != null;
    this.gson = gson;
    assert appPreferences != null;
    this.appPreferences = appPreferences;
  }

  /**
   * The Gson and PreferenceHelper providers are called on every get, so each CommonUtils gets
   * whatever instances those providers return at that moment.
   */
  @Override
  public CommonUtils get() {
    return Preconditions.checkNotNull(
        module.provideDataManager(application.get(), gson.get(), appPreferences.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommonUtils> create(
      NetworkModule module,
      Provider<Application> application,
      Provider<Gson> gson,
      Provider<PreferenceHelper> appPreferences) {
    return new DataManagerFactory(module, application, gson, appPreferences);
  }
}
