/*
 * Binds one onboarding_list_item: a LinearLayout root with a label and a downward arrow image.
 * inflate creates it unattached, adds it to the parent if asked, and calls bind. bind finds both
 * children by id or throws naming the missing one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the onboarding_list_item layout: a step label and the arrow to the next step.
 */
public final class OnboardingListItemBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView labelText;

    public final ImageView arrowDownImage;

    private OnboardingListItemBinding(LinearLayout rootView, TextView labelText, ImageView arrowDownImage) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.arrowDownImage = arrowDownImage;
    }

    public static OnboardingListItemBinding bind(View view) {
        // id tracks the lookup in progress, so a missing arrowDownImage is reported by its own
        // name, not labelText's.
        int id = R.id.labelText;
        TextView labelText = (TextView) ViewBindings.findChildViewById(view, R.id.labelText);
        if (labelText != null) {
            id = R.id.arrowDownImage;
            ImageView arrowDownImage = (ImageView) ViewBindings.findChildViewById(view, R.id.arrowDownImage);
            if (arrowDownImage != null) {
                // The root is cast to LinearLayout, so bind must be given this layout's root view.
                return new OnboardingListItemBinding((LinearLayout) view, labelText, arrowDownImage);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static OnboardingListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false, so the inflated view, not the parent, comes back for binding.
        View inflate = layoutInflater.inflate(R.layout.onboarding_list_item, viewGroup, false);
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
