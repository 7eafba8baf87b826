/*
 * Produces the OkHttp response cache by passing the Application from its provider to
 * NetworkModule.provideCache. That method places a 10 MB cache in the app's cache directory, and
 * get throws if it returns null.
 */
package com.taldeto.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class CacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<Application> application;

  public CacheFactory(NetworkModule module, Provider<Application> application) {
    assert module != null;
    this.module = module;
    assert application != null;
    this.application = application;
  }

  /**
   * Each call builds a new Cache object over the same cache directory.
   */
  @Override
  public Cache get() {
    return Preconditions.checkNotNull(
        module.provideCache(application.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(NetworkModule module, Provider<Application> application) {
    return new CacheFactory(module, application);
  }
}
