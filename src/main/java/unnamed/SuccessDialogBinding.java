/*
 * Finds the dialog's four required child views under a FrameLayout root and keeps them in public
 * fields. inflate builds the layout without attaching it, adds it to the given parent if asked,
 * then binds it. bind nests one check per view and throws for the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;

import com.lorvivik.R;

/**
 * Binds the success_dialog layout: the revealed circle, the check animation, and the title and message.
 */
public final class SuccessDialogBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final LottieAnimationView animationView;

    public final View circleView;

    public final TextView messageView;

    public final TextView titleView;

    private SuccessDialogBinding(FrameLayout rootView, LottieAnimationView animationView, View circleView, TextView messageView, TextView titleView) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.circleView = circleView;
        this.messageView = messageView;
        this.titleView = titleView;
    }

    public static SuccessDialogBinding bind(View view) {
        // id is moved forward before each lookup, here and in the nested checks below. When a
        // check fails, it still holds the missing view's id, which the thrown message names.
        int id = R.id.animationView;
        LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(view, R.id.animationView);
        if (animationView != null) {
            id = R.id.circleView;
            View circleView = ViewBindings.findChildViewById(view, R.id.circleView);
            if (circleView != null) {
                id = R.id.messageView;
                TextView messageView = (TextView) ViewBindings.findChildViewById(view, R.id.messageView);
                if (messageView != null) {
                    id = R.id.titleView;
                    TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.titleView);
                    if (titleView != null) {
                        return new SuccessDialogBinding((FrameLayout) view, animationView, circleView, messageView, titleView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static SuccessDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than the
        // parent, so bind receives the FrameLayout. The view is added to viewGroup separately
        // below only when asked. viewGroup can be null only when attachToParent is false.
        View inflate = layoutInflater.inflate(R.layout.success_dialog, viewGroup, false);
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
