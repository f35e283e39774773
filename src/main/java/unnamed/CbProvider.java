/*
 * Dagger-style factory that builds a new AmenityFeatureMapper on every get(); its one shared
 * factory instance is created lazily, on first use of the holder class.
 */
package unnamed;

import dagger.internal.Factory;

public final class CbProvider implements Factory<AmenityFeatureMapper> {
  public static CbProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static AmenityFeatureMapper create() {
    return new AmenityFeatureMapper();
  }

  @Override
  public AmenityFeatureMapper get() {
    return create();
  }

  private static final class Holder {
    private static final CbProvider INSTANCE = new CbProvider();
  }
}
