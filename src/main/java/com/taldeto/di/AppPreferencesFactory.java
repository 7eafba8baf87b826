/*
 * Builds a PreferenceHelper by taking the Application from its provider and passing it to
 * NetworkModule.provideAppPreferences. A null result makes get throw with the message below.
 */
package com.taldeto.di;

import android.app.Application;

import com.taldeto.global.PreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppPreferencesFactory implements Factory<PreferenceHelper> {
  private final NetworkModule module;

  private final Provider<Application> application;

  public AppPreferencesFactory(NetworkModule module, Provider<Application> application) {
    assert module != null;
    this.module = module;
    assert application != null;
    this.application = application;
  }

  /**
   * provideAppPreferences constructs a new PreferenceHelper on every call, so each get returns a
   * separate instance.
   */
  @Override
  public PreferenceHelper get() {
    return Preconditions.checkNotNull(
        module.provideAppPreferences(application.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceHelper> create(NetworkModule module, Provider<Application> application) {
    return new AppPreferencesFactory(module, application);
  }
}
