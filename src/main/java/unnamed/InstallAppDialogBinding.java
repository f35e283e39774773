/*
 * Holds the install and close buttons of the install_app_dialog layout under a LinearLayout root.
 * inflate creates the layout, adds it to the parent only when asked and passes it to bind. bind
 * finds both buttons by id and throws a NullPointerException naming the first one absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import com.lorvivik.R;

/**
 * Binds views from the install_app_dialog layout.
 */
public final class InstallAppDialogBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final Button installButton;

    public final Button closeButton;

    private InstallAppDialogBinding(LinearLayout rootView, Button installButton, Button closeButton) {
        this.rootView = rootView;
        this.installButton = installButton;
        this.closeButton = closeButton;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static InstallAppDialogBinding bind(View rootView) {
        int id;
        // A break out of this labeled block skips the return and reaches the throw with id still
        // set to the failed lookup. The label and the String below share a name without clashing,
        // because Java keeps labels apart from variables.
        missingId: {
            id = R.id.installButton;
            Button installButton = ViewBindings.findChildViewById(rootView, id);
            if (installButton == null) {
                break missingId;
            }
            id = R.id.closeButton;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            return new InstallAppDialogBinding((LinearLayout) rootView, installButton, closeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static InstallAppDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.install_app_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
