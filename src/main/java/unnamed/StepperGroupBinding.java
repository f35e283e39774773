package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.lorvivik.frictionfree.R;

/**
 * Binds the stepper_group layout, merged into its parent (the guidelines that the steps and their
 * indicators line up on).
 */
public final class StepperGroupBinding implements ViewBinding {

    private final View rootView;

    private StepperGroupBinding(View rootView) {
        this.rootView = rootView;
    }

    public static StepperGroupBinding bind(View view) {
        return new StepperGroupBinding(view);
    }

    public static StepperGroupBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        layoutInflater.inflate(R.layout.stepper_group, parent);
        return bind(parent);
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
