package com.bumptech.glide;

import android.content.Context;

import com.ixlarix.android.baseapp.core.ui.glide.AppGlide;

/**
 * Generated form of the app's Glide module: Glide builds it by name and hands it the options and
 * registry, which it passes on to the @GlideModule class AppGlide.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends com.bumptech.glide.module.AppGlideModule {
  private final AppGlide appGlideModule;

  public GeneratedAppGlideModuleImpl() {
    appGlideModule = new AppGlide();
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }
}
