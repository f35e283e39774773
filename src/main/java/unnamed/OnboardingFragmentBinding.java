/*
 * Binds the onboarding_fragment layout, whose root is a LinearLayout holding four
 * OnboardingListItem steps and two buttons. inflate creates the view unattached, adds it to the
 * parent if asked, and hands it to bind. bind looks up each child by id and throws with the
 * resource name of the first one it cannot find. The fields are public and final, so callers read
 * views straight off the binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import com.eldezo.driverApp.onboarding.ui.OnboardingListItem;

import com.lorvivik.R;

/**
 * Binds the onboarding_fragment layout: the four steps, get started and sign in.
 */
public final class OnboardingFragmentBinding implements ViewBinding {

    /**
     * Private; callers reach it through getRoot, which returns the same LinearLayout type.
     */
    private final LinearLayout rootView;

    public final OnboardingListItem searchListItem;

    public final OnboardingListItem bookListItem;

    public final OnboardingListItem arriveListItem;

    public final OnboardingListItem parkListItem;

    public final Button letsGetStartedButton;

    public final Button signInButton;

    private OnboardingFragmentBinding(LinearLayout rootView, OnboardingListItem searchListItem, OnboardingListItem bookListItem, OnboardingListItem arriveListItem, OnboardingListItem parkListItem, Button letsGetStartedButton, Button signInButton) {
        this.rootView = rootView;
        this.searchListItem = searchListItem;
        this.bookListItem = bookListItem;
        this.arriveListItem = arriveListItem;
        this.parkListItem = parkListItem;
        this.letsGetStartedButton = letsGetStartedButton;
        this.signInButton = signInButton;
    }

    public static OnboardingFragmentBinding bind(View view) {
        // id moves ahead before each lookup, so when a lookup fails and the nesting falls through,
        // the exception names the missing view. For example, if bookListItem is absent, id still
        // holds R.id.bookListItem.
        int id = R.id.searchListItem;
        OnboardingListItem searchListItem = (OnboardingListItem) ViewBindings.findChildViewById(view, R.id.searchListItem);
        if (searchListItem != null) {
            id = R.id.bookListItem;
            OnboardingListItem bookListItem = (OnboardingListItem) ViewBindings.findChildViewById(view, R.id.bookListItem);
            if (bookListItem != null) {
                id = R.id.arriveListItem;
                OnboardingListItem arriveListItem = (OnboardingListItem) ViewBindings.findChildViewById(view, R.id.arriveListItem);
                if (arriveListItem != null) {
                    id = R.id.parkListItem;
                    OnboardingListItem parkListItem = (OnboardingListItem) ViewBindings.findChildViewById(view, R.id.parkListItem);
                    if (parkListItem != null) {
                        id = R.id.letsGetStartedButton;
                        Button letsGetStartedButton = (Button) ViewBindings.findChildViewById(view, R.id.letsGetStartedButton);
                        if (letsGetStartedButton != null) {
                            id = R.id.signInButton;
                            Button signInButton = (Button) ViewBindings.findChildViewById(view, R.id.signInButton);
                            if (signInButton != null) {
                                // The cast assumes the given view is the layout's LinearLayout
                                // root; any other view type throws ClassCastException.
                                return new OnboardingFragmentBinding((LinearLayout) view, searchListItem, bookListItem, arriveListItem, parkListItem, letsGetStartedButton, signInButton);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static OnboardingFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // With attachToRoot false the call returns the new root rather than the parent, which bind
        // needs. The layout params still come from viewGroup.
        View inflate = layoutInflater.inflate(R.layout.onboarding_fragment, viewGroup, false);
        if (attachToParent) {
            // The view is attached by hand, so when attachToParent is true, viewGroup must not be
            // null.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
