/*
 * Provides the Retrofit instance. On get it resolves Gson first, then the OkHttpClient, and passes
 * both to NetworkModule.provideRetrofit, which adds the base URL. A null result makes get throw
 * with the message shown.
 */
package com.taldeto.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gson;

  private final Provider<OkHttpClient> okHttpClient;

  /**
   * The asserts check the three arguments only when Java assertions are enabled.
   */
  public RetrofitFactory(
      NetworkModule module, Provider<Gson> gson, Provider<OkHttpClient> okHttpClient) {
    assert module != null;
    this.module = module;
    assert gson != null;
    this.gson = gson;
    assert okHttpClient != null;
    this.okHttpClient = okHttpClient;
  }

  /**
   * Every call builds a new Retrofit object from freshly resolved dependencies.
   */
  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(
        module.provideRetrofit(gson.get(), okHttpClient.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      NetworkModule module, Provider<Gson> gson, Provider<OkHttpClient> okHttpClient) {
    return new RetrofitFactory(module, gson, okHttpClient);
  }
}
