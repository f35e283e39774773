/*
 * Inflates or binds the park-then-pay explanation layout and keeps typed references to its close
 * button, page indicator and pager under a LinearLayout root. inflate builds the view and hands it
 * to bind. bind finds each child in turn, stops at the first one missing and throws with that
 * view's resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;
import me.relex.circleindicator.CircleIndicator3;

import com.lorvivik.R;

/**
 * Binds the views of the park_then_pay_info layout: the close button, the pages and their indicator.
 */
public final class ParkThenPayInfoBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageButton closeButton;
    public final CircleIndicator3 pageIndicator;
    public final ViewPager2 viewPager;

    private ParkThenPayInfoBinding(LinearLayout rootView, ImageButton closeButton, CircleIndicator3 pageIndicator, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.pageIndicator = pageIndicator;
        this.viewPager = viewPager;
    }

    public static ParkThenPayInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to true would return parent rather than the layout root.
        // Inflating with false and adding the view afterwards keeps root as the layout's own view
        // for bind. When attachToParent is true, parent must be non-null.
        View root = layoutInflater.inflate(R.layout.park_then_pay_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static ParkThenPayInfoBinding bind(View rootView) {
        int id;
        // Each lookup sets id before searching, so breaking out of this block leaves id on the
        // view that was not found.
        missingId: {
            id = R.id.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.pageIndicator;
            CircleIndicator3 pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            return new ParkThenPayInfoBinding((LinearLayout) rootView, closeButton, pageIndicator, viewPager);
        }
        // getResourceName gives the full package:id/name form. For example, the name ends in
        // id/pageIndicator if only the indicator was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
