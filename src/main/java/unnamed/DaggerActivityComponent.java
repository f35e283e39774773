/*
 * Fills MainActivity's injected fields. The builder requires an AppComponent, build adds a new
 * PresenterModule, and inject assigns the activity's fields in order. App-wide objects come from
 * appComponent and pass through checkNotNullFromComponent, which throws on null; everything else
 * is created again on each injection.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import com.eldezo.driverApp.main.MainActivity;

import dagger.internal.Preconditions;

/**
 * Generated form of ActivityComponent. Every binding is unscoped: each injection builds its own
 * presenter, and the app-wide objects come from appComponent.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    private final PresenterModule presenterModule;
    private final AppComponent appComponent;

    private DaggerActivityComponent(PresenterModule presenterModule, AppComponent appComponent) {
        this.presenterModule = presenterModule;
        this.appComponent = appComponent;
    }

    public static ActivityComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Asked from appComponent on every call; the activity's binding and checkers below all use
     * this application context.
     */
    private Context context() {
        return Preconditions.checkNotNullFromComponent(this.appComponent.getContext());
    }

    private SearchPresenter searchPresenter() {
        return new SearchPresenter(Preconditions.checkNotNullFromComponent(this.appComponent.parseDeepLinkUseCase()),
                Preconditions.checkNotNullFromComponent(this.appComponent.analyticsTracker()),
                Preconditions.checkNotNullFromComponent(this.appComponent.appVersionUseCase()));
    }

    /**
     * The presenter is built first and then passed through the module's provideSearchPresenter;
     * whatever that returns is stored as the activity's presenter, and a null return throws.
     */
    private SearchContract searchContract() {
        return Preconditions.checkNotNullFromProvides(this.presenterModule.provideSearchPresenter(searchPresenter()));
    }

    /**
     * Each call creates a new InstantAppChecker, a new view binding inflated with the app context
     * rather than the activity, a new cohort store and view model, and a new presenter.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
        instance.isInstantApp = new InstantAppChecker(context());
        instance.activityMainBinding = ActivityMainBinding.inflate(LayoutInflater.from(context()));
        // This AnalyticsModule is created for this one call and not kept by the component.
        instance.navigator = new AbTestViewModel(new AnalyticsModule().provideConfigurable(new ExperimentCohortStore(context())));
        instance.userLocationProvider = Preconditions.checkNotNullFromComponent(this.appComponent.userLocationProvider());
        instance.analyticsManager = Preconditions.checkNotNullFromComponent(this.appComponent.analyticsTracker());
        instance.presenter = searchContract();
        return instance;
    }

    @Override
    public void inject(MainActivity mainActivity) {
        injectMainActivity(mainActivity);
    }

    private static final class Builder implements ActivityComponent.Builder {
        private AppComponent appComponent;

        @Override
        public Builder appComponent(AppComponent appComponent) {
            // A null argument throws here, at the call, rather than later in build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public ActivityComponent build() {
            // Throws IllegalStateException if appComponent was never set.
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerActivityComponent(new PresenterModule(), this.appComponent);
        }
    }
}
