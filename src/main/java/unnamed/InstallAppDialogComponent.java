/*
 * Injects an InstallAppDialogFragment with a controller built around a fresh Presenter. Builder
 * collects an AppComponent and an optional PresenterHolder. inject sends each fragment through
 * injectFragment, which sets its presenter from createInjector.
 */
package unnamed;

import dagger.internal.Preconditions;

import com.eldezo.driverApp.dialogs.fragments.installapp.InstallAppDialogFragment;

public final class InstallAppDialogComponent implements InstallAppInjector {
    private final PresenterHolder module;

    @Override
    public void inject(InstallAppDialogFragment installAppDialogFragment) {
        injectFragment(installAppDialogFragment);
    }

    public static final class Builder {
        private AppComponent dependencies;
        private PresenterHolder module;

        /**
         * A missing module is replaced by a new PresenterHolder. Dependencies, however, must be
         * set through setDependencies first, or checkBuilderRequirement throws.
         */
        public InstallAppInjector build() {
            if (this.module == null) {
                this.module = new PresenterHolder();
            }
            Preconditions.checkBuilderRequirement(this.dependencies, AppComponent.class);
            return new InstallAppDialogComponent(this.module, this.dependencies);
        }

        public Builder setDependencies(AppComponent dependencies) {
            this.dependencies = Preconditions.checkNotNull(dependencies);
            return this;
        }

        private Builder() {
        }
    }

    private InstallAppDialogComponent(PresenterHolder module, AppComponent dependenciesComponent) {
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    private InstallAppDialogFragment injectFragment(InstallAppDialogFragment instance) {
        InstallAppDialogFragmentMembers.injectPresenter(instance, createInjector());
        return instance;
    }

    /**
     * Builds a new Presenter on every call and passes it through PresenterHolderProvider.provide
     * together with this component's single module.
     */
    private Controller createInjector() {
        return PresenterHolderProvider.provide(this.module, new Presenter());
    }
}
