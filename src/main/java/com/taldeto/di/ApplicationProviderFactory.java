/*
 * Exposes the Application held by an AppModule. get returns that same instance each time and
 * throws if the module holds null.
 */
package com.taldeto.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationProviderFactory implements Factory<Application> {
  private final AppModule module;

  /**
   * A null module trips the assert only when Java assertions are enabled.
   */
  public ApplicationProviderFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(AppModule module) {
    return new ApplicationProviderFactory(module);
  }
}
