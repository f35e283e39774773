/*
 * Wraps the gallery_header view tree: a RecyclerView and a CircleIndicator2 inside a FrameLayout
 * root. inflate builds the tree and passes it to bind, which looks up both children in order and
 * stops at the first missing one. getRoot returns the FrameLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import com.lorvivik.R;
import me.relex.circleindicator.CircleIndicator2;

/**
 * Binds the gallery_header layout: the location's photos in a row and their page indicator.
 */
public final class GalleryHeaderBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final RecyclerView recyclerView;

    /**
     * Typed as the circleindicator library's CircleIndicator2, so the layout must declare that
     * class for the lookup to bind.
     */
    public final CircleIndicator2 indicator;

    private GalleryHeaderBinding(FrameLayout rootView, RecyclerView recyclerView, CircleIndicator2 indicator) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.indicator = indicator;
    }

    public static GalleryHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with parent giving layout params. It is added to parent only on
        // request, which needs a non-null parent.
        View root = layoutInflater.inflate(R.layout.gallery_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static GalleryHeaderBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.indicator;
            CircleIndicator2 indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }
            // The FrameLayout cast comes after both lookups, so a missing child is reported before
            // a wrong root type.
            return new GalleryHeaderBinding((FrameLayout) rootView, recyclerView, indicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
