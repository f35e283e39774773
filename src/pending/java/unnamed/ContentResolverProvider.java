/*
 * Provider that fetches a Context from its source on each get() and asks AndroidModule for the
 * matching ContentResolver.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;

public final class ContentResolverProvider implements Provider<ContentResolver> {
  private final ProviderSource<Context> contextProvider;

  public ContentResolverProvider(ProviderSource<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContentResolverProvider create(ProviderSource<Context> contextProvider) {
    return new ContentResolverProvider(contextProvider);
  }

  @Override
  public ContentResolver get() {
    // The module's result passes through a not-null check, so a null resolver is rejected with the
    // quoted message and never returned.
    return ResultChecks.checkNotNull(AndroidModule.Companion.provideContentResolver(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
