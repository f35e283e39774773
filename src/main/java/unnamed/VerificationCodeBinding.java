/*
 * Binds the verification_code layout, whose root is a LinearLayout, to its description, code
 * field, progress bar and resend button. inflate creates the layout unattached, adds it to the
 * parent only when asked, then binds the new view. bind looks the views up in a fixed order and
 * stops at the first one missing, naming it in the exception.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;

import com.lorvivik.R;

/**
 * Binds the verification_code layout: the code sent message, the code field, its progress and resend.
 */
public final class VerificationCodeBinding implements ViewBinding {

    /**
     * bind casts the view it is given to LinearLayout, so a root of any other type fails with
     * ClassCastException.
     */
    private final LinearLayout rootView;

    public final TextView description;

    public final EditText verificationCodeEditText;

    public final ProgressBar progress;

    public final MaterialProgressButton resendButton;

    private VerificationCodeBinding(LinearLayout rootView, TextView description, EditText verificationCodeEditText, ProgressBar progress, MaterialProgressButton resendButton) {
        this.rootView = rootView;
        this.description = description;
        this.verificationCodeEditText = verificationCodeEditText;
        this.progress = progress;
        this.resendButton = resendButton;
    }

    public static VerificationCodeBinding bind(View view) {
        // id moves ahead before each lookup, so after a failed check it names the missing view;
        // e.g. a missing progress bar leaves id at R.id.progress.
        int id = R.id.description;
        TextView description = (TextView) ViewBindings.findChildViewById(view, R.id.description);
        if (description != null) {
            id = R.id.verificationCodeEditText;
            EditText verificationCodeEditText = (EditText) ViewBindings.findChildViewById(view, R.id.verificationCodeEditText);
            if (verificationCodeEditText != null) {
                id = R.id.progress;
                ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress);
                if (progress != null) {
                    id = R.id.resendButton;
                    MaterialProgressButton resendButton = (MaterialProgressButton) ViewBindings.findChildViewById(view, R.id.resendButton);
                    if (resendButton != null) {
                        return new VerificationCodeBinding((LinearLayout) view, description, verificationCodeEditText, progress, resendButton);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the id's resource name from getResourceName is
        // appended to the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static VerificationCodeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params and the returned view
        // is the layout's own root.
        View inflate = layoutInflater.inflate(R.layout.verification_code, viewGroup, false);
        if (attachToParent) {
            // A null viewGroup works only while attachToParent is false; otherwise the caller must
            // add the view itself.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
