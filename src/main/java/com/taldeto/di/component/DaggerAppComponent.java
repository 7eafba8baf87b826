/*
 * Builds the app's object graph once from three modules and uses it to fill BaseActivity and
 * InjectedActivity instances. The constructor runs initialize, which creates each provider before
 * any provider that takes it as an argument. Both member injectors then share the same providers.
 * Every provider is wrapped in DoubleCheck, so each type is created on first use and reused
 * afterwards by both injectors.
 */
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
import com.taldeto.di.ApplicationProviderFactory;
import com.taldeto.di.CacheFactory;
import com.taldeto.di.DataManagerFactory;
import com.taldeto.di.DecimalFormatFactory;
import com.taldeto.di.FormValidatorFactory;
import com.taldeto.di.GsonFactory;
import com.taldeto.di.NetworkModule;
import com.taldeto.di.OkHttpClientFactory;
import com.taldeto.di.RetrofitFactory;
import com.taldeto.di.SharedPreferencesFactory;
import com.taldeto.global.CommonUtils;
import com.taldeto.global.FormValidator;
import com.taldeto.global.PreferenceHelper;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.text.DecimalFormat;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> appContext;

  private Provider<SharedPreferences> sharedPreferences;

  private Provider<Gson> gson;

  private Provider<Cache> cache;

  private Provider<OkHttpClient> okHttpClient;

  private Provider<Retrofit> retrofit;

  private Provider<Marker> apiService;

  private Provider<PreferenceHelper> config;

  private Provider<CommonUtils> commonUtils;

  private Provider<FormValidator> formValidator;

  private Provider<DecimalFormat> decimalFormat;

  private MembersInjector<InjectedActivity> injectActivityMembers;

  private MembersInjector<BaseActivity> injectBaseActivityMembers;

  /**
   * The assert runs only when JVM assertions are enabled. The constructor is private, so build()
   * is the only caller.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: a factory captures provider fields at this point, so a field read before its
   * own assignment would still be null. For example, appContext comes before sharedPreferences,
   * cache before okHttpClient, gson and okHttpClient before retrofit, retrofit before apiService,
   * and config before commonUtils.
   */
  private void initialize(final Builder builder) {
    this.appContext =
        DoubleCheck.provider(ApplicationProviderFactory.create(builder.applicationModule));
    this.sharedPreferences =
        DoubleCheck.provider(
            SharedPreferencesFactory.create(builder.networkModule, appContext));
    this.gson = DoubleCheck.provider(GsonFactory.create(builder.networkModule));
    this.cache = DoubleCheck.provider(CacheFactory.create(builder.networkModule, appContext));
    this.okHttpClient =
        DoubleCheck.provider(
            OkHttpClientFactory.create(builder.networkModule, cache));
    this.retrofit =
        DoubleCheck.provider(
            RetrofitFactory.create(builder.networkModule, gson, okHttpClient));
    // This is the only provider built from the util module, which build() supplies by default when
    // the caller sets none.
    this.apiService =
        DoubleCheck.provider(
            ApiServiceFactory.create(builder.utilModule, retrofit));
    this.config =
        DoubleCheck.provider(
            AppPreferencesFactory.create(builder.networkModule, appContext));
    // Depends on appContext, gson and config. Because each of these is wrapped in DoubleCheck,
    // commonUtils receives the same instances that the activity fields receive.
    this.commonUtils =
        DoubleCheck.provider(
            DataManagerFactory.create(
                builder.networkModule, appContext, gson, config));
    this.formValidator =
        DoubleCheck.provider(
            FormValidatorFactory.create(builder.networkModule, appContext));
    this.decimalFormat =
        DoubleCheck.provider(DecimalFormatFactory.create(builder.networkModule));
    // Both injectors receive the same wrapped providers. As a result, a BaseActivity and an
    // InjectedActivity in one component get the very same Gson, Retrofit and other service
    // instances.
    this.injectActivityMembers =
        InjectedActivity_MembersInjector.create(
            sharedPreferences,
            apiService,
            gson,
            commonUtils,
            config,
            formValidator,
            decimalFormat,
            retrofit);
    this.injectBaseActivityMembers =
        BaseActivity_MembersInjector.create(
            commonUtils,
            apiService,
            gson,
            config,
            decimalFormat,
            formValidator,
            retrofit);
  }

  @Override
  public void injectBaseActivity(BaseActivity activity) {
    // Delegates to the injector, so a null activity fails there with NullPointerException.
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

    /**
     * Preconditions.checkNotNull throws at once on null, so a bad module fails in the setter, not
     * later in build().
     */
    public Builder setUtilModule(ApiServiceProvider utilModule) {
      this.utilModule = Preconditions.checkNotNull(utilModule);
      return this;
    }

    public Builder setApplicationModule(AppModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder setNetworkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Checks run in order, so when both required modules are missing, only the AppModule error is
     * reported.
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
      // Only the util module has a default. The other two have no fallback and must be set.
      if (utilModule == null) {
        this.utilModule = new ApiServiceProvider();
      }
      return new DaggerAppComponent(this);
    }
  }
}
