/*
 * Holds the two TextViews of the insert_ticket_at_gate_step layout under a LinearLayout root.
 * inflate creates the layout, optionally adds it to the parent and passes the root to bind. bind
 * fetches both texts by id and throws as soon as one is missing, so every returned binding holds
 * two found views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorvivik.frictionfree.R;

/**
 * Binds views from the insert_ticket_at_gate_step layout (its two texts), whose root is a LinearLayout.
 */
public final class InsertTicketAtGateStepBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView firstText;
    public final TextView secondText;

    private InsertTicketAtGateStepBinding(LinearLayout rootView, TextView firstText, TextView secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public static InsertTicketAtGateStepBinding bind(View view) {
        int id;
        id = R.id.firstText;
        TextView firstText = ViewBindings.findChildViewById(view, id);
        // Each view is checked right after its lookup and bind throws at once, so the message
        // names the view just searched for. For example, a layout without secondText reports
        // id/secondText.
        if (firstText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.secondText;
        TextView secondText = ViewBindings.findChildViewById(view, id);
        if (secondText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast requires a LinearLayout root.
        return new InsertTicketAtGateStepBinding((LinearLayout) view, firstText, secondText);
    }

    public static InsertTicketAtGateStepBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.insert_ticket_at_gate_step, viewGroup, false);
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
