package unnamed;

import android.app.Activity;

import com.eldezo.driverApp.scancodeviewer.ScanCodeViewerFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of the screens' component factory: createBuilder(fragment) starts the component
 * that injects that fragment, built from its activity and the app's AppComponent.
 */
public final class ComponentProvider {
    private static final ComponentProvider INSTANCE = new ComponentProvider();

    private ComponentProvider() {
    }

    public static ComponentProvider get() {
        return INSTANCE;
    }

    public ScanCodeViewerComponentBuilder createBuilder(ScanCodeViewerFragment fragment) {
        return new ScanCodeViewerComponentBuilder();
    }

    public static final class ScanCodeViewerComponentBuilder {
        private Activity activity;
        private AppComponent appComponent;

        private ScanCodeViewerComponentBuilder() {
        }

        public ScanCodeViewerComponentBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        public ScanCodeViewerComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ScanCodeViewerComponent build() {
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new ScanCodeViewerComponent();
        }
    }

    public static final class ScanCodeViewerComponent {
        private ScanCodeViewerComponent() {
        }

        public void inject(ScanCodeViewerFragment fragment) {
            fragment.presenter = new ScanCodeViewerPresenter();
        }
    }
}
