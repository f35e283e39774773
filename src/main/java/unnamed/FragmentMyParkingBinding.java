/*
 * Wraps the fragment_my_parking view tree in one object holding ten looked-up children, so code
 * can reach the list, the sign-in controls and the empty-state texts without repeated ID searches.
 * inflate creates the tree from the layout resource and calls bind. bind resolves each child in a
 * fixed order and builds the binding only when all ten are found. getRoot hands back the
 * ConstraintLayout root, which is the same view passed to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.driverApp.home.ui.HeaderSignInSignUp;
import com.lorvivik.R;

/**
 * Binds views from the fragment_my_parking layout: the guest header, the parking list, and the
 * empty or signed-out state with its sign-in buttons.
 */
public final class FragmentMyParkingBinding implements ViewBinding {

    /**
     * Held privately and exposed through getRoot; it is the view passed to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final LinearLayout emptyStateContainer;
    public final TextView emptyStateMessage;
    public final TextView emptyStateTitle;
    /**
     * Typed as plain View, so the layout may use any view class for it.
     */
    public final View googleDivider;
    public final Button googleSignInButton;
    public final ProgressBar googleSignInProgress;
    /**
     * A custom header class from the app's home UI; the layout must declare this exact class or
     * the cast in bind fails.
     */
    public final HeaderSignInSignUp guestHeader;
    public final RecyclerView recyclerView;
    public final Button signInButton;
    public final Button signUpButton;

    private FragmentMyParkingBinding(ConstraintLayout rootView, LinearLayout emptyStateContainer, TextView emptyStateMessage, TextView emptyStateTitle, View googleDivider, Button googleSignInButton, ProgressBar googleSignInProgress, HeaderSignInSignUp guestHeader, RecyclerView recyclerView, Button signInButton, Button signUpButton) {
        this.rootView = rootView;
        this.emptyStateContainer = emptyStateContainer;
        this.emptyStateMessage = emptyStateMessage;
        this.emptyStateTitle = emptyStateTitle;
        this.googleDivider = googleDivider;
        this.googleSignInButton = googleSignInButton;
        this.googleSignInProgress = googleSignInProgress;
        this.guestHeader = guestHeader;
        this.recyclerView = recyclerView;
        this.signInButton = signInButton;
        this.signUpButton = signUpButton;
    }

    /**
     * Each step stores the ID before searching, so when a lookup returns null the break leaves id
     * pointing at that view. For example, if emptyStateContainer, emptyStateMessage and
     * emptyStateTitle resolve but googleDivider does not, the exception names googleDivider and
     * the later views are never searched.
     */
    public static FragmentMyParkingBinding bind(View view) {
        int id;
        missingId: {
            id = R.id.emptyStateContainer;
            LinearLayout emptyStateContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (emptyStateContainer == null) break missingId;
            id = R.id.emptyStateMessage;
            TextView emptyStateMessage = (TextView) ViewBindings.findChildViewById(view, id);
            if (emptyStateMessage == null) break missingId;
            id = R.id.emptyStateTitle;
            TextView emptyStateTitle = (TextView) ViewBindings.findChildViewById(view, id);
            if (emptyStateTitle == null) break missingId;
            id = R.id.googleDivider;
            View googleDivider = ViewBindings.findChildViewById(view, id);
            if (googleDivider == null) break missingId;
            id = R.id.googleSignInButton;
            Button googleSignInButton = (Button) ViewBindings.findChildViewById(view, id);
            if (googleSignInButton == null) break missingId;
            id = R.id.googleSignInProgress;
            ProgressBar googleSignInProgress = (ProgressBar) ViewBindings.findChildViewById(view, id);
            if (googleSignInProgress == null) break missingId;
            id = R.id.guestHeader;
            HeaderSignInSignUp guestHeader = (HeaderSignInSignUp) ViewBindings.findChildViewById(view, id);
            if (guestHeader == null) break missingId;
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) break missingId;
            id = R.id.signInButton;
            Button signInButton = (Button) ViewBindings.findChildViewById(view, id);
            if (signInButton == null) break missingId;
            id = R.id.signUpButton;
            Button signUpButton = (Button) ViewBindings.findChildViewById(view, id);
            if (signUpButton == null) break missingId;
            // The root is cast only after every child is found, so a root of another type throws
            // ClassCastException rather than the missing-view message.
            return new FragmentMyParkingBinding((ConstraintLayout) view, emptyStateContainer, emptyStateMessage, emptyStateTitle, googleDivider, googleSignInButton, googleSignInProgress, guestHeader, recyclerView, signInButton, signUpButton);
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentMyParkingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with false still uses viewGroup to build layout params. The view is attached
        // only when asked, which requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_my_parking, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
