package unnamed;

import com.eldezo.driverApp.dialogs.fragments.installapp.InstallAppDialogFragment;

/** Generated form of the install-app prompt's members injector. */
public final class InstallAppDialogFragmentMembers {
    private InstallAppDialogFragmentMembers() {
    }

    public static void injectPresenter(InstallAppDialogFragment instance, Controller presenter) {
        instance.presenter = presenter;
    }
}
