/*
 * Holds the views of the dashboard layout, which are three step views, a step indicator and a help
 * button under a ScrollView root. bind() looks up each child by id and fails on the first one that
 * is missing. inflate() builds the layout and then calls bind(), so either path produces a binding
 * whose fields are all non-null.
 */
package com.lorvivik.frictionfree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import com.eldezo.driverApp.frictionfree.spg.dashboard.ui.AgreeAndPayStep;
import com.eldezo.driverApp.frictionfree.spg.dashboard.ui.ScanAndTicketDetailsStep;
import com.eldezo.driverApp.frictionfree.spg.ui.PaymentMethodStep;
import com.eldezo.driverApp.frictionfree.spg.ui.StepperGroup;
import com.lorvivik.frictionfree.R;
import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * Binds views from the fragment_dashboard layout (the scan-pay-go steps and the help button), whose root is a ScrollView.
 */
public final class FragmentDashboardBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot(), so callers see the ScrollView and not a plain
     * View.
     */
    private final ScrollView rootView;

    public final StepperGroup stepIndicator;
    public final ScanAndTicketDetailsStep scannedTicketView;
    public final PaymentMethodStep paymentView;
    public final AgreeAndPayStep agreeView;
    public final Button needHelpButton;

    private FragmentDashboardBinding(ScrollView rootView, StepperGroup stepIndicator, ScanAndTicketDetailsStep scannedTicketView, PaymentMethodStep paymentView, AgreeAndPayStep agreeView, Button needHelpButton) {
        this.rootView = rootView;
        this.stepIndicator = stepIndicator;
        this.scannedTicketView = scannedTicketView;
        this.paymentView = paymentView;
        this.agreeView = agreeView;
        this.needHelpButton = needHelpButton;
    }

    /**
     * Looks the five views up in layout order and stops at the first one that cannot be found. The
     * id variable is reused so that the thrown message can name the resource, such as the entry
     * for needHelpButton when only the button is absent.
     */
    public static FragmentDashboardBinding bind(View view) {
        int id;
        id = R.id.stepIndicator;
        StepperGroup stepIndicator = ViewBindings.findChildViewById(view, id);
        if (stepIndicator == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.scannedTicketView;
        ScanAndTicketDetailsStep scannedTicketView = ViewBindings.findChildViewById(view, id);
        if (scannedTicketView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.paymentView;
        PaymentMethodStep paymentView = ViewBindings.findChildViewById(view, id);
        if (paymentView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.agreeView;
        AgreeAndPayStep agreeView = ViewBindings.findChildViewById(view, id);
        if (agreeView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.needHelpButton;
        Button needHelpButton = ViewBindings.findChildViewById(view, id);
        if (needHelpButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast needs the passed view to be the layout's ScrollView root; any other view type
        // throws ClassCastException here, after all five children have been found.
        return new FragmentDashboardBinding((ScrollView) view, stepIndicator, scannedTicketView, paymentView, agreeView, needHelpButton);
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout params, and then adds
     * the view by hand when asked. A true attachToParent therefore needs a non-null viewGroup.
     */
    public static FragmentDashboardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_dashboard, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }
}
