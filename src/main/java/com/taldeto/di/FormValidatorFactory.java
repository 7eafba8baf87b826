/*
 * Dagger factory that asks NetworkModule for a FormValidator built from the Application the
 * provider supplies, and throws instead of returning null.
 */
package com.taldeto.di;

import android.app.Application;

import com.taldeto.global.FormValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a FormValidator built from the Application through provideFormValidator. Each get()
 * creates a separate instance.
 */
public final class FormValidatorFactory implements Factory<FormValidator> {
  private final NetworkModule module;

  private final Provider<Application> application;

  /**
   * Both arguments are only stored; the Application provider is not queried until get() runs.
   */
  public FormValidatorFactory(NetworkModule module, Provider<Application> application) {
    assert module != null;
    this.module = module;
    assert application != null;
    this.application = application;
  }

  @Override
  public FormValidator get() {
    // Throws rather than returning a null validator.
    return Preconditions.checkNotNull(
        module.provideFormValidator(application.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor.
   */
  public static Factory<FormValidator> create(NetworkModule module, Provider<Application> application) {
    return new FormValidatorFactory(module, application);
  }
}
