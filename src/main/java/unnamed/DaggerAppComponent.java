package unnamed;

import android.app.Application;

import com.eldezo.driverApp.MainApplication;

import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Set;

/**
 * Generated form of AppComponent: the object graph that MainApplication builds from its
 * AppModule. Unscoped bindings call the module on every request.
 */
public final class DaggerAppComponent implements AppComponent {
    private final AppModule appModule;
    private final MainApplication application;

    private DaggerAppComponent(AppModule appModule, MainApplication application) {
        this.appModule = appModule;
        this.application = application;
    }

    public static AppComponent.Builder builder() {
        return new Builder();
    }

    private Application application() {
        return Preconditions.checkNotNullFromProvides(this.appModule.provideApplication());
    }

    private Set<AppInitializer> setOfAppInitializer() {
        return SetBuilder.<AppInitializer>newSetBuilder(1).add(Preconditions.checkNotNullFromProvides(this.appModule.provideNotificationChannelsInitializer())).build();
    }

    private AppInitializers appInitializers() {
        return new AppInitializers(setOfAppInitializer());
    }

    private MainApplication injectMainApplication(MainApplication mainApplication) {
        mainApplication.appInitializers = appInitializers();
        return mainApplication;
    }

    @Override
    public void injectAppTarget(MainApplication mainApplication) {
        injectMainApplication(mainApplication);
    }

    private static final class Builder implements AppComponent.Builder {
        private MainApplication application;
        private AppModule appModule;

        @Override
        public Builder application(MainApplication mainApplication) {
            this.application = Preconditions.checkNotNull(mainApplication);
            return this;
        }

        @Override
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        @Override
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(this.application, MainApplication.class);
            Preconditions.checkBuilderRequirement(this.appModule, AppModule.class);
            return new DaggerAppComponent(this.appModule, this.application);
        }
    }
}
