/*
 * Hands out the app's default SharedPreferences by passing the Application from its provider to
 * NetworkModule.provideSharedPreferences, which calls
 * PreferenceManager.getDefaultSharedPreferences. get throws if the result is null.
 */
package com.taldeto.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final NetworkModule module;

  private final Provider<Application> application;

  public SharedPreferencesFactory(NetworkModule module, Provider<Application> application) {
    assert module != null;
    this.module = module;
    assert application != null;
    this.application = application;
  }

  /**
   * getDefaultSharedPreferences opens the same default preference file on each call, so all
   * results see the same stored values.
   */
  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(application.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(NetworkModule module, Provider<Application> application) {
    return new SharedPreferencesFactory(module, application);
  }
}
