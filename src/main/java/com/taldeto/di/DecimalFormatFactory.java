/*
 * Supplies a DecimalFormat from NetworkModule.provideDecimalFormat, which uses the pattern
 * "##.##", so 3.14159 formats as "3.14". get throws if the module returns null.
 */
package com.taldeto.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.text.DecimalFormat;

public final class DecimalFormatFactory implements Factory<DecimalFormat> {
  private final NetworkModule module;

  public DecimalFormatFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * A new DecimalFormat is built for every call.
   */
  @Override
  public DecimalFormat get() {
    return Preconditions.checkNotNull(
        module.provideDecimalFormat(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DecimalFormat> create(NetworkModule module) {
    return new DecimalFormatFactory(module);
  }
}
