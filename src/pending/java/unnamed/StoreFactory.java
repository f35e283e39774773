/*
 * Provider that builds a new FileTicketRepository on each get call from a freshly resolved Context
 * and the second dependency.
 */
package unnamed;

import android.content.Context;

public final class StoreFactory implements Provider2<FileTicketRepository> {
    private final ProviderSource2<Context> contextProvider;
    private final ProviderSource2<com.squareup.moshi.q> moshiProvider;

    public StoreFactory(ProviderSource2<Context> contextProvider, ProviderSource2<com.squareup.moshi.q> moshiProvider) {
        this.contextProvider = contextProvider;
        this.moshiProvider = moshiProvider;
    }

    public static StoreFactory create(ProviderSource2<Context> contextProvider, ProviderSource2<com.squareup.moshi.q> moshiProvider) {
        return new StoreFactory(contextProvider, moshiProvider);
    }

    /**
     * Static form that lets callers build the store directly, without going through providers.
     */
    public static FileTicketRepository provideStore(Context context, com.squareup.moshi.q moshi) {
        return new FileTicketRepository(context, moshi);
    }

    @Override
    public FileTicketRepository get() {
        return provideStore(contextProvider.get(), moshiProvider.get());
    }
}
