/*
 * Provides the OkHttpClient by taking a Cache from its provider and passing it to
 * NetworkModule.provideOkHttpClient. get throws if the module returns null.
 */
package com.taldeto.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cache;

  public OkHttpClientFactory(NetworkModule module, Provider<Cache> cache) {
    assert module != null;
    this.module = module;
    assert cache != null;
    this.cache = cache;
  }

  /**
   * Each call fetches a Cache from the provider and builds a new client around it.
   */
  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(cache.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module, Provider<Cache> cache) {
    return new OkHttpClientFactory(module, cache);
  }
}
