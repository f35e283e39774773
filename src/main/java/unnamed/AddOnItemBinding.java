/*
 * Binds one add-on row, a LinearLayout holding a checkbox with name and price texts, and keeps
 * those as public fields. inflate builds the row detached, may add it to the parent, then calls
 * bind, which looks up the three views in order.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the add_on_item layout: one add-on, its price and whether it is chosen.
 */
public final class AddOnItemBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final CheckBox checkbox;

    public final TextView name;

    public final TextView price;

    private AddOnItemBinding(LinearLayout rootView, CheckBox checkbox, TextView name, TextView price) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.name = name;
        this.price = price;
    }

    public static AddOnItemBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.add_on_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static AddOnItemBinding bind(View rootView) {
        // id tracks the view being looked up, so after a break it names the one that was not
        // found.
        int id;
        // In this labeled block, any absent view breaks out past the return to the throw below, in
        // place of nested ifs.
        missingId: {
            id = R.id.checkbox;
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }
            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }
            // Reached only when all three views were found; the root is cast to LinearLayout
            // without a check.
            return new AddOnItemBinding((LinearLayout) rootView, checkbox, name, price);
        }
        // With price absent, for example, id is R.id.price and the message ends with that
        // resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
