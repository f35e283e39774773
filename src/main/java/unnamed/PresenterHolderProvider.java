/*
 * Static provision for Dagger: it calls the module's toPresenter and fails with a
 * NullPointerException if that returns null.
 */
package unnamed;

import dagger.internal.Preconditions;

/** Generated form of PresenterHolder's provides method. */
public final class PresenterHolderProvider {
    private PresenterHolderProvider() {
    }

    public static Controller provide(PresenterHolder module, Presenter presenter) {
        return Preconditions.checkNotNullFromProvides(module.toPresenter(presenter));
    }
}
