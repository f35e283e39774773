/*
 * Holds typed references to the more layout's LinearLayout root, its sign-in header and five card
 * TextViews. bind checks them with nested ifs instead of a labelled block: each level sets id
 * before its lookup, so whichever lookup fails leaves id naming it for the throw at the end.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.eldezo.driverApp.home.ui.HeaderSignInSignUp;

import com.lorvivik.R;

/**
 * Binds the more layout: the sign-in header and the MORE tab cards.
 */
public final class MoreBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final HeaderSignInSignUp signInHeader;

    public final TextView referFriendsCard;

    public final TextView rateAppCard;

    public final TextView myParkingCard;

    public final TextView helpCard;

    public final TextView scanTicketCard;

    private MoreBinding(LinearLayout rootView, HeaderSignInSignUp signInHeader, TextView referFriendsCard, TextView rateAppCard, TextView myParkingCard, TextView helpCard, TextView scanTicketCard) {
        this.rootView = rootView;
        this.signInHeader = signInHeader;
        this.referFriendsCard = referFriendsCard;
        this.rateAppCard = rateAppCard;
        this.myParkingCard = myParkingCard;
        this.helpCard = helpCard;
        this.scanTicketCard = scanTicketCard;
    }

    /**
     * Only the innermost branch returns; every other path reaches the throw, and the first missing
     * view in order, signInHeader first and scanTicketCard last, is the one named.
     */
    public static MoreBinding bind(View view) {
        int id = R.id.signInHeader;
        // The lookups pass the R.id constants directly; each equals the id just assigned, so the
        // two stay in step only while both are edited together.
        HeaderSignInSignUp signInHeader = (HeaderSignInSignUp) ViewBindings.findChildViewById(view, R.id.signInHeader);
        if (signInHeader != null) {
            id = R.id.referFriendsCard;
            TextView referFriendsCard = (TextView) ViewBindings.findChildViewById(view, R.id.referFriendsCard);
            if (referFriendsCard != null) {
                id = R.id.rateAppCard;
                TextView rateAppCard = (TextView) ViewBindings.findChildViewById(view, R.id.rateAppCard);
                if (rateAppCard != null) {
                    id = R.id.myParkingCard;
                    TextView myParkingCard = (TextView) ViewBindings.findChildViewById(view, R.id.myParkingCard);
                    if (myParkingCard != null) {
                        id = R.id.helpCard;
                        TextView helpCard = (TextView) ViewBindings.findChildViewById(view, R.id.helpCard);
                        if (helpCard != null) {
                            id = R.id.scanTicketCard;
                            TextView scanTicketCard = (TextView) ViewBindings.findChildViewById(view, R.id.scanTicketCard);
                            if (scanTicketCard != null) {
                                // The root must be a LinearLayout or this cast throws, even with
                                // every child present.
                                return new MoreBinding((LinearLayout) view, signInHeader, referFriendsCard, rateAppCard, myParkingCard, helpCard, scanTicketCard);
                            }
                        }
                    }
                }
            }
        }
        // id here is the last one assigned, that of the first view found missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * inflate never attaches through the inflater; it adds the root to viewGroup itself before
     * bind, so a failing bind leaves the root attached.
     */
    public static MoreBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.more, viewGroup, false);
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
