/*
 * Supplies the Marker API service. Each get takes a Retrofit instance from its provider, hands it
 * to ApiServiceProvider.createApiService, and throws if the result is null.
 */
package com.taldeto.di;

import com.taldeto.api.Marker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<Marker> {
  private final ApiServiceProvider module;

  private final Provider<Retrofit> retrofit;

  public ApiServiceFactory(ApiServiceProvider module, Provider<Retrofit> retrofit) {
    assert module != null;
    this.module = module;
    assert retrofit != null;
    this.retrofit = retrofit;
  }

  /**
   * Each call runs createApiService again, so Retrofit creates a new Marker implementation every
   * time.
   */
  @Override
  public Marker get() {
    return Preconditions.checkNotNull(
        module.createApiService(retrofit.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Marker> create(ApiServiceProvider module, Provider<Retrofit> retrofit) {
    return new ApiServiceFactory(module, retrofit);
  }
}
