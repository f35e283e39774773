/*
 * Wraps a layout whose root is itself the title TextView. inflate creates it and attaches it only
 * on request, and bind stores that one view as both root and titleTextView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds views from the list_item_header layout: a section title of the parking list.
 */
public final class HeaderBinding implements ViewBinding {

    private final TextView rootView;
    public final TextView titleTextView;

    private HeaderBinding(TextView rootView, TextView titleTextView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
    }

    public static HeaderBinding bind(View view) {
        // No lookup happens, so bind never throws the missing-view error; a root that is not a
        // TextView throws ClassCastException here.
        TextView titleTextView = (TextView) view;
        return new HeaderBinding(titleTextView, titleTextView);
    }

    public static HeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_item_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }
}
