/*
 * Gives typed access to the agree text and agree button of the agree_and_pay_step layout. inflate
 * builds the layout, adds it to the parent only when asked, and hands it to bind. bind looks up
 * both children by id and fails at once if either is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.lorvivik.frictionfree.R;

/**
 * Binds views from the agree_and_pay_step layout (the agree text and its button), whose root is a LinearLayout.
 */
public final class AgreeAndPayStepBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView agreeText;
    public final MaterialProgressButton agreeButton;

    private AgreeAndPayStepBinding(LinearLayout rootView, TextView agreeText, MaterialProgressButton agreeButton) {
        this.rootView = rootView;
        this.agreeText = agreeText;
        this.agreeButton = agreeButton;
    }

    /**
     * The id is set before each lookup so that the error message names the resource that was not
     * found. A missing view throws instead of returning a partial binding, and a root that is not
     * a LinearLayout fails the cast.
     */
    public static AgreeAndPayStepBinding bind(View view) {
        int id;
        id = R.id.agreeText;
        TextView agreeText = ViewBindings.findChildViewById(view, id);
        if (agreeText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.agreeButton;
        MaterialProgressButton agreeButton = ViewBindings.findChildViewById(view, id);
        if (agreeButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return new AgreeAndPayStepBinding((LinearLayout) view, agreeText, agreeButton);
    }

    public static AgreeAndPayStepBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToParent false and adds the view afterwards, so bind receives the
        // inflated root and not the parent. The parent still supplies the layout parameters.
        View inflate = layoutInflater.inflate(R.layout.agree_and_pay_step, viewGroup, false);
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
