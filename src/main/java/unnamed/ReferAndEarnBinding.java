/*
 * Finds the referral link text and three buttons in an inflated layout and holds them, with the
 * LinearLayout root, as final fields. inflate creates the view and passes it to bind, where every
 * lookup happens. bind checks the views in a fixed order and stops at the first one it cannot
 * find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the refer_and_earn layout: the referral link and its copy and share buttons.
 */
public final class ReferAndEarnBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * Public finals set once in the constructor; never null once bind has returned.
     */
    public final TextView referralLinkText;

    public final Button copyLinkButton;

    public final Button shareViaTextButton;

    public final Button shareViaTwitterButton;

    private ReferAndEarnBinding(LinearLayout rootView, TextView referralLinkText, Button copyLinkButton, Button shareViaTextButton, Button shareViaTwitterButton) {
        this.rootView = rootView;
        this.referralLinkText = referralLinkText;
        this.copyLinkButton = copyLinkButton;
        this.shareViaTextButton = shareViaTextButton;
        this.shareViaTwitterButton = shareViaTwitterButton;
    }

    public static ReferAndEarnBinding bind(View view) {
        // id is moved to each view before it is looked up, so a failed lookup leaves id naming
        // exactly that view.
        int id = R.id.referralLinkText;
        TextView referralLinkText = (TextView) ViewBindings.findChildViewById(view, R.id.referralLinkText);
        if (referralLinkText != null) {
            id = R.id.copyLinkButton;
            Button copyLinkButton = (Button) ViewBindings.findChildViewById(view, R.id.copyLinkButton);
            if (copyLinkButton != null) {
                id = R.id.shareViaTextButton;
                Button shareViaTextButton = (Button) ViewBindings.findChildViewById(view, R.id.shareViaTextButton);
                if (shareViaTextButton != null) {
                    id = R.id.shareViaTwitterButton;
                    Button shareViaTwitterButton = (Button) ViewBindings.findChildViewById(view, R.id.shareViaTwitterButton);
                    if (shareViaTwitterButton != null) {
                        // Reached only when all four views were found; the root cast needs a
                        // LinearLayout.
                        return new ReferAndEarnBinding((LinearLayout) view, referralLinkText, copyLinkButton, shareViaTextButton, shareViaTwitterButton);
                    }
                }
            }
        }
        // Example: with copyLinkButton missing, id holds R.id.copyLinkButton, so the message
        // carries that resource's full name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ReferAndEarnBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating against the parent without attaching gives layout params from it; addView runs
        // only on request.
        View inflate = layoutInflater.inflate(R.layout.refer_and_earn, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
