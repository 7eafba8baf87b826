package com.taldeto.di.component;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taldeto.BaseActivity;
import com.taldeto.BaseActivity_MembersInjector;
import com.taldeto.InjectedActivity;
import com.taldeto.InjectedActivity_MembersInjector;
import com.taldeto.api.Marker;
import com.taldeto.di.ApiServiceFactory;
import com.taldeto.di.ApiServiceProvider;
import com.taldeto.di.AppModule;
import com.taldeto.di.AppPreferencesFactory;
import com.taldeto.di.AppSessionFactory;
import com.taldeto.di.ApplicationProviderFactory;
import com.taldeto.di.CacheFactory;
import com.taldeto.di.DataManagerFactory;
import com.taldeto.di.DecimalFormatFactory;
import com.taldeto.di.GsonFactory;
import com.taldeto.di.NetworkModule;
import com.taldeto.di.OkHttpClientFactory;
import com.taldeto.di.RetrofitFactory;
import com.taldeto.di.SharedPreferencesFactory;
import com.taldeto.global.CommonUtils;
import com.taldeto.global.FormValidator;
import com.taldeto.global.PreferenceHelper;

import java.text.DecimalFormat;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Created only through Builder, since the constructor is private. All providers are set once in
 * initialize.
 */
public final class DaggerAppComponent implements AppComponent {
  private javax.inject.Provider<Application> appContext;

  private javax.inject.Provider<SharedPreferences> sharedPreferences;

  private javax.inject.Provider<Gson> gson;

  private javax.inject.Provider<Cache> cache;

  private javax.inject.Provider<OkHttpClient> okHttpClient;

  private javax.inject.Provider<Retrofit> retrofit;

  private javax.inject.Provider<Marker> apiService;

  private javax.inject.Provider<PreferenceHelper> config;

  private javax.inject.Provider<CommonUtils> session;

  private javax.inject.Provider<FormValidator> settings;

  private javax.inject.Provider<DecimalFormat> decimalFormat;

  private dagger.MembersInjector<InjectedActivity> injectActivityMembers;

  private dagger.MembersInjector<BaseActivity> injectBaseActivityMembers;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each field must be set before it is passed to a later factory. For example,
   * cache feeds okHttpClient, gson and okHttpClient feed retrofit, and retrofit feeds apiService.
   * Moving a line above its dependency passes null.
   */
  private void initialize(final Builder builder) {
    this.appContext =
        dagger.internal.DoubleCheck.provider(ApplicationProviderFactory.create(builder.applicationModule));
    this.sharedPreferences =
        dagger.internal.DoubleCheck.provider(
            SharedPreferencesFactory.create(builder.networkModule, appContext));
    this.gson = dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.networkModule));
    this.cache = dagger.internal.DoubleCheck.provider(CacheFactory.create(builder.networkModule, appContext));
    this.okHttpClient =
        dagger.internal.DoubleCheck.provider(
            OkHttpClientFactory.create(builder.networkModule, cache));
    this.retrofit =
        dagger.internal.DoubleCheck.provider(
            RetrofitFactory.create(builder.networkModule, gson, okHttpClient));
    // utilModule is never null here, because build() supplies a default ApiServiceProvider.
    this.apiService =
        dagger.internal.DoubleCheck.provider(
            ApiServiceFactory.create(builder.utilModule, retrofit));
    this.config =
        dagger.internal.DoubleCheck.provider(
            AppPreferencesFactory.create(builder.networkModule, appContext));
    // Needs config, so it must stay after the config assignment.
    this.session =
        dagger.internal.DoubleCheck.provider(
            DataManagerFactory.create(
                builder.networkModule, appContext, gson, config));
    this.settings =
        dagger.internal.DoubleCheck.provider(
            AppSessionFactory.create(builder.networkModule, appContext));
    this.decimalFormat =
        dagger.internal.DoubleCheck.provider(DecimalFormatFactory.create(builder.networkModule));
    // Both injectors take the same provider fields, so both activity types draw from the same
    // providers. Argument order must follow each create signature.
    this.injectActivityMembers =
        InjectedActivity_MembersInjector.create(
            sharedPreferences,
            apiService,
            gson,
            session,
            config,
            settings,
            decimalFormat,
            retrofit);
    this.injectBaseActivityMembers =
        BaseActivity_MembersInjector.create(
            session,
            apiService,
            gson,
            config,
            decimalFormat,
            settings,
            retrofit);
  }

  /**
   * Delegates to the injector built in initialize. A null activity gets the injector's
   * NullPointerException.
   */
  @Override
  public void injectBaseActivity(BaseActivity activity) {
    injectBaseActivityMembers.injectMembers(activity);
  }

  @Override
  public void injectInjectedActivity(InjectedActivity activity) {
    injectActivityMembers.injectMembers(activity);
  }

  public static final class Builder {
    private AppModule applicationModule;

    private NetworkModule networkModule;

    private ApiServiceProvider utilModule;

    private Builder() {}

    public Builder setUtilModule(ApiServiceProvider utilModule) {
      this.utilModule = dagger.internal.Preconditions.checkNotNull(utilModule);
      return this;
    }

    public Builder setApplicationModule(AppModule applicationModule) {
      this.applicationModule = dagger.internal.Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder setNetworkModule(NetworkModule networkModule) {
      this.networkModule = dagger.internal.Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * AppModule and NetworkModule are required, and a missing one raises IllegalStateException
     * naming its class. utilModule falls back to a new ApiServiceProvider.
     */
    public AppComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(
            AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        throw new IllegalStateException(
            NetworkModule.class.getCanonicalName() + " must be set");
      }
      if (utilModule == null) {
        this.utilModule = new ApiServiceProvider();
      }
      return new DaggerAppComponent(this);
    }
  }
}
