/*
 * Drives the enabled state and icons of the main screen's footer buttons, and slides the footer in
 * and out, from a pair of parking-site and location contexts. register subscribes this object to
 * the pair's observable and then sets the initial state directly from both contexts. Later changes
 * arrive through onNext as event names, each sent to a handler that reads the current model
 * through getModel(). The legend button follows whether a nominal service area exists; the garage
 * list and filter buttons follow billing support, org config, map mode and rate structure; the
 * follow-me icon follows follow-user mode. In full-screen map mode the footer is animated off
 * screen by its own height.
 */
package com.lorvivik.viewmodel.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lorvivik.R;
import com.lorvivik.billing3.IBillingService;
import com.lorvivik.viewmodel.BpViewModel;
import com.renleto.core.IOrgConfig;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.enums.MapMode;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.prefs.CtxLocation;
import com.renleto.core.prefs.CtxPair;
import com.renleto.core.prefs.CtxParkingSites;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;

public class MainFooterViewModel extends BpViewModel<CtxPair<CtxParkingSites, CtxLocation>> {

    @Inject
    public MainFooterViewModel(IOrgConfig organization, IBillingService service) {
        super(organization, service);
    }

    /**
     * model.first is the parking-site context and model.second the location context; both are read
     * again by the handlers when events arrive.
     */
    public void register(Activity ctx, final CtxPair<CtxParkingSites, CtxLocation> model, Object... args) {
        super.register(ctx, model);
        setSubscription(model.asObservable().subscribe(this));

        initFooterButtonState(model.first, model.second);
        initFullScreenMapFooters(model.first);
    }

    private void initFooterButtonState(final CtxParkingSites ctxParking, CtxLocation ctxLoc) {
        // When social functionality is off, the space and overflow buttons are set to GONE, and
        // nothing in this class makes them visible again.
        if (!getOrgConfig().allowsSocialFunctionality()) {
            findViewById(R.id.ms_ibtSpace4).setVisibility(View.GONE);
            findViewById(R.id.ms_ibtOverflow).setVisibility(View.GONE);
        }

        // legend
        ctxLoc.getNominalServiceArea().accept(
                new Maybe.Visitor<ServiceArea, Void>() {
                    public Void onSome(ServiceArea sa) {
                        findViewById(R.id.ms_ibtLegend).setEnabled(true);
                        return null;
                    }

                    public Void onNothing() {
                        findViewById(R.id.ms_ibtLegend).setEnabled(false);
                        return null;
                    }
                }
        );

        // The garage list is enabled only when paid functionality is available, through billing or
        // free access from the org config, and the map mode is not Streets.
        if (getBillingService().isBillingSupported() || getOrgConfig().allowsAccessToPaidFunctionalityForFree()) {
            if (ctxParking.getMapMode() == MapMode.Streets) {
                findViewById(R.id.ms_ibtGarageList).setEnabled(false);
            }
            else {
                findViewById(R.id.ms_ibtGarageList).setEnabled(true);
            }
        }
        else {
            findViewById(R.id.ms_ibtGarageList).setEnabled(false);
        }

        // filter
        if (getBillingService().isBillingSupported() || getOrgConfig().allowsAccessToPaidFunctionalityForFree()) {
            findViewById(R.id.ms_ibtFilter).setEnabled(true);
        }
        else {
            findViewById(R.id.ms_ibtFilter).setEnabled(false);
        }

        // follow me
        ImageButton btn = (ImageButton)findViewById(R.id.ms_ibtFollowMe);
        // The same icon choice is made in onChangedFollowUserMode, so both must use the same
        // drawables.
        if (ctxLoc.isFollowUserMode()) {
            btn.setImageResource(R.drawable.sel_ic_action_location_found_on);
        }
        else {
            btn.setImageResource(R.drawable.sel_ic_action_location_found_off);
        }
    }

    private void initFullScreenMapFooters(CtxParkingSites model) {
        // if the map is full screen, make the footer invisible and scroll it down
        if (model.isFullScreenMap()) {
            final ViewGroup layout = (ViewGroup)findViewById(R.id.ms_frgFooter);
            layout.setVisibility(View.INVISIBLE);
            scrollFooterDown(layout);
        }
    }

    /**
     * Slides from translationY equal to the footer's height back to 0 over immersive_mode_duration
     * milliseconds; a height of 120 px animates 120 to 0.
     */
    private void scrollFooterUp(final ViewGroup layout) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "translationY",
                new float[] { layout.getHeight(), 0 });
        int duration = getActivity().getResources().getInteger(R.integer.immersive_mode_duration);
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resets the offset before showing the footer, so it appears below its resting
                // place and not at it for a frame.
                layout.setTranslationY(layout.getHeight());
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Slides from 0 down by the footer's height, then sets it GONE so the layout stops reserving
     * its space.
     */
    private void scrollFooterDown(final ViewGroup layout) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "translationY",
                new float[] { 0, layout.getHeight() });
        int duration = getActivity().getResources().getInteger(R.integer.immersive_mode_duration);
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    @Override
    public void onCompleted() {
        // The model's observable is expected to emit only events, never completion or an error.
        Check.failed("should never be called");
    }

    @Override
    public void onError(Throwable error) {
        Check.failed("should never be called");
    }

    @Override
    public void onNext(String event) {
        // Event names not listed here are ignored.
        if (event == "followUserMode") {
            onChangedFollowUserMode(getModel().second);
        }
        else if (event == "nominalServiceArea") {
            onChangedNominalServiceArea(getModel().first, getModel().second);
        }
        else if (event == "mapMode") {
            onChangedMapMode(getModel().first);
        }
        else if (event == "rateStructure") {
            onChangeRateStructure(getModel().first);
        }
        else if (event == "fullScreenMap") {
            onChangeFullScreenMapFooters(getModel().first);
        }
    }

    /**
     * Acts only when billing is supported and leaves the buttons unchanged otherwise; Streets
     * disables both list and filter, and every other mode enables both.
     */
    private void onChangedMapMode(final CtxParkingSites ctxParking) {
        if (getBillingService().isBillingSupported()) {
            if (ctxParking.getMapMode() == MapMode.Streets) {
                findViewById(R.id.ms_ibtGarageList).setEnabled(false);
                // filter is not allowed with streets
                findViewById(R.id.ms_ibtFilter).setEnabled(false);
            }
            else {
                findViewById(R.id.ms_ibtGarageList).setEnabled(true);
                findViewById(R.id.ms_ibtFilter).setEnabled(true);
            }
        }
    }

    /**
     * Monthly disables the garage list; other rate structures leave its state as it was, since
     * nothing here enables it.
     */
    private void onChangeRateStructure(final CtxParkingSites ctxParking) {
        if (getBillingService().isBillingSupported()) {
            if (ctxParking.getRateStructure() == RateStructure.Monthly) {
                findViewById(R.id.ms_ibtGarageList).setEnabled(false);
            }
        }
    }

    private void onChangedFollowUserMode(CtxLocation ctxLoc) {
        ImageButton btn = (ImageButton)findViewById(R.id.ms_ibtFollowMe);
        if (ctxLoc.isFollowUserMode()) {
            btn.setImageResource(R.drawable.sel_ic_action_location_found_on);
        }
        else {
            btn.setImageResource(R.drawable.sel_ic_action_location_found_off);
        }
    }

    /**
     * With an area, the legend is enabled, and the list is enabled unless the area is type C with
     * street service on under the Daily rate structure, in which case the list keeps its state.
     * Without an area, the legend is disabled and the list enabled.
     */
    private void onChangedNominalServiceArea(final CtxParkingSites ctxParking, CtxLocation ctxLoc) {
        ctxLoc.getNominalServiceArea().accept(
                new Maybe.Visitor<ServiceArea, Void>() {
                    public Void onSome(ServiceArea sa) {
                        // legend
                        findViewById(R.id.ms_ibtLegend).setEnabled(true);

                        // list
                        if (sa.getType() != ServiceArea.Type.C
                                || !sa.isStreetServiceOn()
                                || ctxParking.getRateStructure() != RateStructure.Daily) {
                            findViewById(R.id.ms_ibtGarageList).setEnabled(true);
                        }

                        return null;
                    }

                    public Void onNothing() {
                        findViewById(R.id.ms_ibtLegend).setEnabled(false);
                        findViewById(R.id.ms_ibtGarageList).setEnabled(true);
                        return null;
                    }
                }
        );
    }

    /**
     * Slides the footer out when entering full-screen map mode and back in when leaving it.
     */
    private void onChangeFullScreenMapFooters(CtxParkingSites model) {
        final ViewGroup layout = (ViewGroup) findViewById(R.id.ms_frgFooter);
        if (model.isFullScreenMap()) {
            scrollFooterDown(layout);
        } else {
            scrollFooterUp(layout);
        }
    }
}
