/*
 * Holds the help layout's five TextViews under a LinearLayout root. inflate creates the layout,
 * optionally adds it to the parent and passes the root to bind. bind looks up itemOne through
 * itemFour and then versionText, stopping at the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the help layout: the four contact and web-page rows and the version text.
 */
public final class HelpBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView itemOne;

    public final TextView itemTwo;

    public final TextView itemThree;

    public final TextView itemFour;

    public final TextView versionText;

    private HelpBinding(LinearLayout rootView, TextView itemOne, TextView itemTwo, TextView itemThree, TextView itemFour, TextView versionText) {
        this.rootView = rootView;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.versionText = versionText;
    }

    public static HelpBinding bind(View view) {
        // The lookups below pass the R.id constants directly, yet id is still set to the same
        // value before each one, because only id reaches the exception message once the nesting is
        // left.
        int id = R.id.itemOne;
        TextView itemOne = (TextView) ViewBindings.findChildViewById(view, R.id.itemOne);
        if (itemOne != null) {
            id = R.id.itemTwo;
            TextView itemTwo = (TextView) ViewBindings.findChildViewById(view, R.id.itemTwo);
            if (itemTwo != null) {
                id = R.id.itemThree;
                TextView itemThree = (TextView) ViewBindings.findChildViewById(view, R.id.itemThree);
                if (itemThree != null) {
                    id = R.id.itemFour;
                    TextView itemFour = (TextView) ViewBindings.findChildViewById(view, R.id.itemFour);
                    if (itemFour != null) {
                        id = R.id.versionText;
                        TextView versionText = (TextView) ViewBindings.findChildViewById(view, R.id.versionText);
                        if (versionText != null) {
                            // Reached only when all five views were found; a root that is not a
                            // LinearLayout throws ClassCastException in the cast.
                            return new HelpBinding((LinearLayout) view, itemOne, itemTwo, itemThree, itemFour, versionText);
                        }
                    }
                }
            }
        }
        // For example, with versionText absent, id is R.id.versionText and the message ends in its
        // resource name, id/versionText.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static HelpBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.help, viewGroup, false);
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
