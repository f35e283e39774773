/*
 * Gives typed access to the flash_monthly_gate_access layout: the close button, the two banners
 * asking for Bluetooth and location, the slider that opens the gate and the scan code image.
 * inflate builds the view tree and passes it to bind. bind looks up the five children in a fixed
 * order and constructs the binding only when every one is present. The root must be a
 * LinearLayout, which getRoot returns.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldezo.driverApp.core.ui.ScanCodeImageView;
import com.eldezo.driverApp.core.ui.SlideToActView;
import com.lorvivik.R;

/**
 * Binds the views of the flash_monthly_gate_access layout.
 */
public final class FlashMonthlyGateAccessBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final Button closeButton;
    public final TextView enableBluetoothBanner;
    public final TextView enableLocationBanner;
    public final SlideToActView openGateSlider;
    public final ScanCodeImageView scanCodeImageView;

    /**
     * The constructor is private, so a binding comes only from bind or inflate, and those have
     * already checked that no field is null.
     */
    private FlashMonthlyGateAccessBinding(LinearLayout rootView, Button closeButton, TextView enableBluetoothBanner, TextView enableLocationBanner, SlideToActView openGateSlider, ScanCodeImageView scanCodeImageView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.enableBluetoothBanner = enableBluetoothBanner;
        this.enableLocationBanner = enableLocationBanner;
        this.openGateSlider = openGateSlider;
        this.scanCodeImageView = scanCodeImageView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with the parent but without attaching lets the root take the parent's layout
     * params. The root is added to parent only when attachToParent is true, which then requires a
     * non-null parent.
     */
    public static FlashMonthlyGateAccessBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.flash_monthly_gate_access, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static FlashMonthlyGateAccessBinding bind(View rootView) {
        int id;
        // The lookups run closeButton, enableBluetoothBanner, enableLocationBanner,
        // openGateSlider, scanCodeImageView, and id is set before each. So if both banners are
        // absent, the exception names only enableBluetoothBanner, the first one missed.
        missingId: {
            id = R.id.closeButton;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.enableBluetoothBanner;
            TextView enableBluetoothBanner = ViewBindings.findChildViewById(rootView, id);
            if (enableBluetoothBanner == null) {
                break missingId;
            }
            id = R.id.enableLocationBanner;
            TextView enableLocationBanner = ViewBindings.findChildViewById(rootView, id);
            if (enableLocationBanner == null) {
                break missingId;
            }
            id = R.id.openGateSlider;
            SlideToActView openGateSlider = ViewBindings.findChildViewById(rootView, id);
            if (openGateSlider == null) {
                break missingId;
            }
            id = R.id.scanCodeImageView;
            ScanCodeImageView scanCodeImageView = ViewBindings.findChildViewById(rootView, id);
            if (scanCodeImageView == null) {
                break missingId;
            }
            return new FlashMonthlyGateAccessBinding((LinearLayout) rootView, closeButton, enableBluetoothBanner, enableLocationBanner, openGateSlider, scanCodeImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
