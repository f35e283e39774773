/*
 * Gives callers the scan code image view and the FrameLayout root of an inflated layout. inflate
 * builds the view and bind does the single lookup, failing with the missing id's resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eldezo.driverApp.core.ui.ScanCodeImageView;
import com.lorvivik.scancodeviewer.R;

/**
 * Binds views from the scan_code_viewer layout, whose root must be a FrameLayout that contains a
 * scanCodeView view.
 */
public final class ScanCodeViewerBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final ScanCodeImageView scanCodeView;

    private ScanCodeViewerBinding(FrameLayout rootView, ScanCodeImageView scanCodeView) {
        this.rootView = rootView;
        this.scanCodeView = scanCodeView;
    }

    public static ScanCodeViewerBinding bind(View view) {
        // With only one child to find, the id is passed directly and needs no tracking variable.
        ScanCodeImageView scanCodeView = ViewBindings.findChildViewById(view, R.id.scanCodeView);
        if (scanCodeView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.scanCodeView)));
        }
        // The root cast throws ClassCastException for a root that is not a FrameLayout.
        return new ScanCodeViewerBinding((FrameLayout) view, scanCodeView);
    }

    public static ScanCodeViewerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies layout params only; attachToParent true with a null parent fails at
        // addView.
        View inflate = layoutInflater.inflate(R.layout.scan_code_viewer, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
