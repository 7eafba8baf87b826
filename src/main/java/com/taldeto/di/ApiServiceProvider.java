/*
 * Turns a configured Retrofit instance into an implementation of the Marker interface through
 * Retrofit.create.
 */
package com.taldeto.di;

import com.taldeto.api.Marker;

import retrofit2.Retrofit;

public class ApiServiceProvider {

    public Marker createApiService(Retrofit retrofit) {
        return retrofit.create(Marker.class);
    }
}
