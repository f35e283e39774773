/*
 * Holds the views of an inflated signed_in layout for the account menu. inflate builds it
 * detached, attaches it to the parent only when asked, and passes the root to bind. bind resolves
 * five text rows and the sign-out button by id and returns them with the root, or throws naming
 * the first one that is absent.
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
 * Binds the signed_in layout: the account menu rows (b business profile, c e-mail, d profile, e vehicles, f payment methods) and g the sign-out button.
 */
public final class SignedInBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView b;

    public final TextView c;

    public final TextView d;

    public final TextView e;

    public final TextView f;

    public final Button g;

    private SignedInBinding(LinearLayout rootView, TextView b, TextView c, TextView d, TextView e, TextView f, Button g) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }

    /**
     * Each lookup passes its R.id constant directly, and id is set to the same constant just
     * before. The two must stay equal, or the exception would name a different view than the one
     * that is missing.
     */
    public static SignedInBinding bind(View view) {
        int id = R.id.businessProfileRow;
        TextView b = (TextView) ViewBindings.findChildViewById(view, R.id.businessProfileRow);
        if (b != null) {
            id = R.id.emailText;
            TextView c = (TextView) ViewBindings.findChildViewById(view, R.id.emailText);
            if (c != null) {
                id = R.id.myProfileRow;
                TextView d = (TextView) ViewBindings.findChildViewById(view, R.id.myProfileRow);
                if (d != null) {
                    id = R.id.myVehiclesRow;
                    TextView e = (TextView) ViewBindings.findChildViewById(view, R.id.myVehiclesRow);
                    if (e != null) {
                        id = R.id.paymentMethodsRow;
                        TextView f = (TextView) ViewBindings.findChildViewById(view, R.id.paymentMethodsRow);
                        if (f != null) {
                            id = R.id.signOutButton;
                            // The sign-out view must be a Button or a subclass for this cast; the
                            // rows only need to be TextViews.
                            Button g = (Button) ViewBindings.findChildViewById(view, R.id.signOutButton);
                            if (g != null) {
                                // The root is cast to LinearLayout, matching getRoot's return
                                // type.
                                return new SignedInBinding((LinearLayout) view, b, c, d, e, f, g);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static SignedInBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attaching waits for addView below; the parent passed here only shapes the layout
        // parameters.
        View inflate = layoutInflater.inflate(R.layout.signed_in, viewGroup, false);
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
