/*
 * Builds the networking and storage objects that the factory classes hand out. A 10 MB disk cache
 * feeds an OkHttpClient, which forms the Retrofit instance together with a Gson converter and the
 * baseUrl given at construction. The module also creates default SharedPreferences, a
 * PreferenceHelper, a FormValidator, a CommonUtils and a DecimalFormat. Each method builds a new
 * object per call; nothing is stored here but baseUrl.
 */
package com.taldeto.di;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import com.taldeto.global.CommonUtils;
import com.taldeto.global.FormValidator;
import com.taldeto.global.PreferenceHelper;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

    /**
     * Read only by provideRetrofit. Retrofit.Builder rejects a null URL, and a URL with a path
     * must end in "/".
     */
    String baseUrl;

    public NetworkModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    SharedPreferences provideSharedPreferences(Application application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    Gson provideGson() {
        GsonBuilder builder = new GsonBuilder();
        // JSON keys are matched in snake case; for example, the field userName pairs with the key
        // "user_name".
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return builder.create();
    }

    CommonUtils provideDataManager(Application application, Gson gson, PreferenceHelper sharedPrefsHelper) {
        return new CommonUtils(application, gson, sharedPrefsHelper);
    }

    OkHttpClient provideOkHttpClient(Cache cache) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // 30000 ms is 30 seconds, applied separately to connect, write and read.
        httpClient.connectTimeout(30000, TimeUnit.MILLISECONDS);
        httpClient.writeTimeout(30000, TimeUnit.MILLISECONDS);
        httpClient.readTimeout(30000, TimeUnit.MILLISECONDS);
        httpClient.cache(cache);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // With level NONE, the logging interceptor is installed but writes nothing until the level
        // is raised.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        httpClient.interceptors().add(logging);
        // An application interceptor that passes the request through unchanged and rewrites only
        // the Cache-Control header on the response returned to the caller.
        httpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Response originalResponse = chain.proceed(originalRequest);
                // The response is handed on with the cache header set.
                originalResponse = originalResponse.newBuilder().header("Cache-Control", "only-if-cached").build();
                return originalResponse;
            }
        });
        return httpClient.build();
    }

    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {

        // The converter uses the snake-case Gson passed in, so request and response bodies follow
        // that field naming.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .build();
    }

    DecimalFormat provideDecimalFormat() {
        // "##.##" keeps at most two fraction digits and drops trailing zeros; for example, 5.0
        // gives "5" and 1.236 gives "1.24".
        return new DecimalFormat("##.##");
    }

    Cache provideCache(Application application) {
        // 10 * 1024 * 1024 is 10,485,760 bytes, stored under the app's cache directory.
        int cacheSize = 10 * 1024 * 1024; // 10 MB
        return new Cache(application.getCacheDir(), cacheSize);
    }

    FormValidator provideFormValidator(Application application) {
        return new FormValidator(application);
    }

    PreferenceHelper provideAppPreferences(Application application){
        return new PreferenceHelper(application);
    }
}
