/*
 * Provider that reads the Context from its holder on every get call rather than caching it, and
 * passes the result through a null check before returning it.
 */
package unnamed;

import android.content.Context;

public final class ContextFactory implements Provider2<Context> {
    private final ContextHolder module;

    public ContextFactory(ContextHolder module) {
        this.module = module;
    }

    public static Provider2<Context> create(ContextHolder module) {
        return new ContextFactory(module);
    }

    @Override
    public Context get() {
        // The message names the provider rule being enforced, so a null Context surfaces here
        // instead of later.
        return ModuleChecks.requireNonNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
