/*
 * Holds typed references to the six views of the facility_collapsing_app_bar_layout layout.
 * inflate puts the layout's views straight into an AppBarLayout parent and binds that parent, so
 * the parent becomes the root. bind searches the root by id in a fixed order and returns a binding
 * only when all six are found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import com.eldezo.driverApp.core.ui.GalleryHeaderView;
import com.google.android.material.appbar.AppBarLayout;
import com.lorvivik.R;

/**
 * Binds the facility_collapsing_app_bar_layout layout, merged into FacilityCollapsingAppBarLayout.
 */
public final class FacilityCollapsingAppBarLayoutBinding implements ViewBinding {

    /**
     * This is the parent the views were inflated into. bind casts it, so a parent of any other
     * type fails with ClassCastException.
     */
    private final AppBarLayout rootView;

    public final ImageView headerImageView;

    public final GalleryHeaderView galleryHeaderView;

    public final Toolbar toolbar;

    public final TextView titleTextView;

    public final TextView descriptionTextView;

    public final TextView expandedTextView;

    private FacilityCollapsingAppBarLayoutBinding(AppBarLayout rootView, ImageView headerImageView, GalleryHeaderView galleryHeaderView, Toolbar toolbar, TextView titleTextView, TextView descriptionTextView, TextView expandedTextView) {
        this.rootView = rootView;
        this.headerImageView = headerImageView;
        this.galleryHeaderView = galleryHeaderView;
        this.toolbar = toolbar;
        this.titleTextView = titleTextView;
        this.descriptionTextView = descriptionTextView;
        this.expandedTextView = expandedTextView;
    }

    public static FacilityCollapsingAppBarLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // There is no detached form and no attach flag here: the views need a parent to land in,
        // so a null parent is refused up front.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // This two-argument inflate attaches to the given parent. Its return value is therefore
        // ignored, and the parent itself is bound.
        layoutInflater.inflate(R.layout.facility_collapsing_app_bar_layout, parent);
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static FacilityCollapsingAppBarLayoutBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the first missing view. The
        // views are checked in the order header image, gallery header, toolbar, title,
        // description, expanded text.
        missingId: {
            id = R.id.headerImageView;
            ImageView headerImageView = ViewBindings.findChildViewById(rootView, id);
            if (headerImageView == null) {
                break missingId;
            }
            id = R.id.galleryHeaderView;
            GalleryHeaderView galleryHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (galleryHeaderView == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            id = R.id.descriptionTextView;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }
            id = R.id.expandedTextView;
            TextView expandedTextView = ViewBindings.findChildViewById(rootView, id);
            if (expandedTextView == null) {
                break missingId;
            }
            return new FacilityCollapsingAppBarLayoutBinding((AppBarLayout) rootView, headerImageView, galleryHeaderView, toolbar, titleTextView, descriptionTextView, expandedTextView);
        }
        // Reached only through a break. getResourceName gives the missing view's full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public AppBarLayout getRoot() {
        return rootView;
    }
}
