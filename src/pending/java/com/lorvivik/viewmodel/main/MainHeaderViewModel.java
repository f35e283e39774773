/*
 * Keeps the map screen's header widgets in step with a parking-sites model and a location context:
 * the search text, the arrive and depart labels, the daily and monthly radio buttons, the garage
 * and street checkboxes, the sub-header and monthly-specials panels, and the header's slide-in and
 * slide-out. register runs a fixed series of init helpers once. After that, onNext receives a
 * property name and sends it to an onChange handler. Most handlers set panel visibility by
 * visiting the location's nominal service area, then copy the model's dates, map mode and rate
 * structure back into the controls. The handlers read the ctxLocation field, which register sets,
 * so register must run before any onNext call.
 */
package com.lorvivik.viewmodel.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvivik.R;
import com.lorvivik.billing3.IBillingService;
import com.lorvivik.util.ui.Periods;
import com.lorvivik.viewmodel.BpViewModel;
import com.renleto.core.IOrgConfig;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.enums.DateStyle;
import com.renleto.core.enums.MapMode;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.prefs.CtxLocation;
import com.renleto.core.prefs.CtxParkingSites;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Interval;

    /**
     * View model for the main header, bound to a CtxParkingSites model; it only writes to views
     * and to the model's date padding, and it reads but never sets the map mode or rate structure.
     */
    public class MainHeaderViewModel extends BpViewModel<CtxParkingSites>
    {
	    // priv. state
	    private CtxLocation ctxLocation;
    	
        /**
         * Created by injection; both dependencies go straight to the base view model.
         */
        @Inject
        public MainHeaderViewModel(IOrgConfig org, IBillingService svc) {
            super(org, svc);
        }

        @Override
        public void register(Activity ctx, CtxParkingSites ctxParking, Object... data) {
            // The base registration gets only the activity and the parking model, and it runs
            // before the helpers below, which read getModel() and getActivity(); any extra data
            // stays here.
            super.register(ctx, ctxParking);
            // Precondition: data must hold at least one element and the first must be a
            // CtxLocation, or this line throws an index or cast exception.
            ctxLocation = (CtxLocation)data[0];
            // The loop body runs once for each element the nominal service area yields, so any
            // yielded area trips Check.failed; the helpers below only set up the case with no
            // service area and leave the service-area-specific visibilities to
            // onChangeServiceArea.
            for (ServiceArea sa : ctxLocation.getNominalServiceArea()) {
                Check.failed("init functions are assuming that register is called with ServiceArea = Nothing");
            }

            // Dates go first, so that a duration-style arrival time already behind the current
            // minute is moved forward in the model before anything else reads it.
            initUiDatesState();
            initSearchText(ctxLocation);
            initMapMode(ctxParking);
            initRateStructure(ctxParking, ctxLocation);
            initFullScreenMapHeaders(ctxParking);
        }
	
		@Override
		public void onCompleted() {
			// The property stream this view model listens to is not expected to finish, so
			// completion is treated as a broken assumption rather than handled.
			Check.failed("should never be called");
		}
		
		@Override
		public void onError(Throwable e) {
			// Errors on the stream are treated the same way as completion: as a broken assumption
			// and not a recoverable state.
			Check.failed("should never be called");
		}


		@Override
		public void onNext(String o) {
            // Each branch picks a header refresh from the name of the model or location property
            // that changed; names not listed here fall through and do nothing.
            if (o == "interval") {
                onChangeInterval();
            } else if (o == "rateStructure") {
                onChangeRateStructure();
            } else if (o == "mapMode") {
                // map mode changes need no header update
            } else if (o == "fullScreenMap") {
                onChangeFullScreenMapHeaders();
             } else if (o == "nominalServiceArea") {
                 onChangeServiceArea();
             } else if (o == "destinationAddress") {
                 onChangeMapShareAddress();
             }
        }



		/**
		 * Copies the location's destination address into the search box once at start-up;
		 * onChangeMapShareAddress repeats the same copy on later changes.
		 */
		private void initSearchText(CtxLocation ctxLoc) {
            AutoCompleteTextView vw = (AutoCompleteTextView)getActivity().findViewById(R.id.ms_txtSearchText);
            vw.setText(ctxLoc.getDestinationAddress());
        }

        /**
         * Checkbox state follows the map mode only when the org allows street parking. For
         * example, AllParking checks both boxes, and any value not listed trips Check.failed.
         */
        private void initMapMode(CtxParkingSites ctxParking) {
            IOrgConfig orgCfg = this.getOrgConfig();
            CheckBox garages = (CheckBox)getActivity().findViewById(R.id.ms_chkGarages);
            CheckBox streets = (CheckBox)getActivity().findViewById(R.id.ms_chkStreets);
            if (orgCfg.allowsStreetParkingFunctionality()) {
                if (ctxParking.getMapMode() == MapMode.Garages) {
                    garages.setChecked(true);
                    streets.setChecked(false);
                } else if (ctxParking.getMapMode() == MapMode.Streets) {
                    garages.setChecked(false);
                    streets.setChecked(true);
                } else if (ctxParking.getMapMode() == MapMode.AllParking) {
                    garages.setChecked(true);
                    streets.setChecked(true);
                } else {
                    Check.failed("unhandled map mode value");
                }
                // Under Daily the checkboxes are visible. Under any other rate structure they are
                // INVISIBLE, which keeps their layout space, whereas the org-disabled branch below
                // uses GONE and takes them out of the layout entirely.
                if (ctxParking.getRateStructure() == RateStructure.Daily) {
                    garages.setVisibility(View.VISIBLE);
                    streets.setVisibility(View.VISIBLE);
                } else {
                    garages.setVisibility(View.INVISIBLE);
                    streets.setVisibility(View.INVISIBLE);
                }
            } else {
                garages.setVisibility(View.GONE);
                streets.setVisibility(View.GONE);
            }
        }

        /**
         * Runs on a destinationAddress change and overwrites whatever text is in the search box
         * with the location's current address.
         */
        private void onChangeMapShareAddress() {
            AutoCompleteTextView vw = (AutoCompleteTextView)getActivity().findViewById(R.id.ms_txtSearchText);
            vw.setText(ctxLocation.getDestinationAddress());
        }

        /**
         * Resets every header panel for the current nominal service area, then copies the model's
         * dates, map mode and rate structure back into the controls.
         */
        private void onChangeServiceArea() {
            final CtxParkingSites ctxParking = getModel();

            ctxLocation.getNominalServiceArea().accept(new Maybe.Visitor<ServiceArea, Void>(){
                @Override
                public Void onSome(ServiceArea sa) {
                    // The Type A test comes first, so a Type A area takes this branch under either
                    // rate structure: the rate radios and checkboxes are hidden and the sub-header
                    // shown.
                    if (sa.getType() == ServiceArea.Type.A) {
                        findViewById(R.id.ms_radDaily).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ms_radMonthly).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ms_chkGarages).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ms_chkStreets).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ms_laySubHeaderBottom).setVisibility(View.VISIBLE);
                        findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);
                    } else if (sa.getType() == ServiceArea.Type.C && sa.isStreetServiceOn() && ctxParking.getRateStructure() == RateStructure.Daily) {
                        findViewById(R.id.ms_radDaily).setVisibility(View.VISIBLE);
                        findViewById(R.id.ms_radMonthly).setVisibility(View.VISIBLE);
                        findViewById(R.id.ms_chkGarages).setVisibility(View.VISIBLE);
                        findViewById(R.id.ms_chkStreets).setVisibility(View.VISIBLE);
                        findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);
                    } else if (sa.getType() == ServiceArea.Type.C && !sa.isStreetServiceOn() && ctxParking.getRateStructure() == RateStructure.Daily) {
                        findViewById(R.id.ms_radDaily).setVisibility(View.VISIBLE);
                        findViewById(R.id.ms_radMonthly).setVisibility(View.VISIBLE);
                        findViewById(R.id.ms_chkGarages).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ms_chkStreets).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);
                    } else if (ctxParking.getRateStructure() == RateStructure.Monthly && sa.offersMonthlySpecials()) {
                        findViewById(R.id.ms_radDaily).setVisibility(View.VISIBLE);
                        findViewById(R.id.ms_radMonthly).setVisibility(View.VISIBLE);
                        findViewById(R.id.ms_chkGarages).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ms_chkStreets).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.VISIBLE);                     
                    } else if (ctxParking.getRateStructure() == RateStructure.Monthly && !sa.offersMonthlySpecials()) {
                        findViewById(R.id.ms_radDaily).setVisibility(View.VISIBLE);
                        findViewById(R.id.ms_radMonthly).setVisibility(View.VISIBLE);
                        findViewById(R.id.ms_chkGarages).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ms_chkStreets).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);                        
                    } else {
                        Check.failed("missing a handler for service area change");
                    }
                    return null;
                }

                @Override
                public Void onNothing() {
                    findViewById(R.id.ms_radDaily).setVisibility(View.VISIBLE);
                    findViewById(R.id.ms_radMonthly).setVisibility(View.VISIBLE);
                    findViewById(R.id.ms_chkGarages).setVisibility(View.INVISIBLE);
                    findViewById(R.id.ms_chkStreets).setVisibility(View.INVISIBLE);
                    findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);                     
                    return null;
                }
            });

            // resync the header controls with the model's state
            syncDatesToState(ctxParking);
            syncMapModeToState(ctxParking);
            syncRateStuctureToState(ctxParking);
        }

        /**
         * Start-up version of syncDatesToState. Unlike that method, it writes the labels on both
         * paths and re-reads the interval after a resync.
         */
        private void initUiDatesState() {
            CtxParkingSites model = getModel();
            TextView arrive = (TextView)findViewById(R.id.ms_txtArriveIn);
            TextView depart = (TextView)findViewById(R.id.ms_txtDepart);
            Interval interval = model.getInterval();
            // The time is floored to the whole minute, so 10:42:37 becomes 10:42:00; the duration
            // labels then count in whole minutes from the same base.
            DateTime now = DateTime.now().minuteOfHour().roundFloorCopy();
            if (model.getDateStyleArrive() == DateStyle.Duration && now.isAfter(interval.getStart())) {
                // need to resync interval
                model.resyncDatePaddingTo(now);
                // The local interval still holds the value from before the resync, so it is read
                // again; without this the labels would show the old start.
                interval = model.getInterval();
            }
            arrive.setText(formatArriveText(interval, model.getDateStyleArrive(), now));
            depart.setText(formatDepartText(interval, model.getDateStyleDepart()));
        }

        /**
         * Only the full-screen state needs work here. The header is made INVISIBLE straight away
         * and then slid up, and the slide ends by making it GONE.
         */
        private void initFullScreenMapHeaders(CtxParkingSites model) {
	        if (model.isFullScreenMap()) {
	            final ViewGroup layout = (ViewGroup)findViewById(R.id.ms_frgHeader);
	            layout.setVisibility(View.INVISIBLE);
	            scrollHeaderUp(layout);
	        }
	    }
	    
	    /**
	     * Slides the header from its resting place up by its own height, over the
	     * immersive_mode_duration resource value in milliseconds, and then marks it GONE so it
	     * stops taking layout space.
	     */
	    private void scrollHeaderUp(final ViewGroup layout) {
	        ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "translationY", 0, (layout.getHeight() * -1));
	        int duration = this.getActivity().getResources().getInteger(R.integer.immersive_mode_duration);
	        animator.setDuration(duration);
	        animator.addListener(new Animator.AnimatorListener(){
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
	    
	    /**
	     * Reverse of scrollHeaderUp: slides the header from one height above its resting place
	     * back down to zero offset.
	     */
	    private void scrollHeaderDown(final ViewGroup layout) {
	        ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "translationY", (layout.getHeight() * -1), 0);
	        int duration = this.getActivity().getResources().getInteger(R.integer.immersive_mode_duration);
	        animator.setDuration(duration);
	        animator.addListener(new Animator.AnimatorListener(){
	            @Override
	            public void onAnimationStart(Animator animation) {
	                // The header arrives here GONE after a scroll-up. Its offset is pinned to the
	                // starting value before it is made VISIBLE, so it does not flash at rest for a
	                // frame before the animation moves it.
	                layout.setTranslationY((float)(layout.getHeight() * -1));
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
		 * Checks the radio button that matches the model's rate structure; it never unchecks the
		 * other one itself.
		 */
		private void syncRateStuctureToState(CtxParkingSites model) {
			if (model.getRateStructure() == RateStructure.Daily) {
	            RadioButton radioBtn = (RadioButton)findViewById(R.id.ms_radDaily);
	            radioBtn.setChecked(true);
	
	        } else if (model.getRateStructure() == RateStructure.Monthly) {
	            RadioButton radioBtn = (RadioButton)findViewById(R.id.ms_radMonthly);
	            radioBtn.setChecked(true);
	            
	        } else {
	            Check.failed("failed to handle rate structure");
	        }
		}

		/**
		 * Same mapping from map mode to checkbox state as initMapMode, but with no org check and
		 * no visibility changes.
		 */
		private void syncMapModeToState(CtxParkingSites model) {
            CheckBox garages = (CheckBox)getActivity().findViewById(R.id.ms_chkGarages);
            CheckBox streets = (CheckBox)getActivity().findViewById(R.id.ms_chkStreets);
            if (model.getMapMode() == MapMode.Garages) {
                garages.setChecked(true);
                streets.setChecked(false);
            } else if (model.getMapMode() == MapMode.Streets) {
                garages.setChecked(false);
                streets.setChecked(true);
            } else if (model.getMapMode() == MapMode.AllParking) {
                garages.setChecked(true);
                streets.setChecked(true);
            } else {
                Check.failed("unhandled map mode value");
            }
		}

		/**
		 * If the arrival is shown as a duration and its start is already behind the floored
		 * minute, only the model's padding is resynced and the labels are not written on this
		 * call. Otherwise both labels are written from the current interval.
		 */
		private void syncDatesToState(CtxParkingSites model) {
            TextView arrive = (TextView)findViewById(R.id.ms_txtArriveIn);
            TextView depart = (TextView)findViewById(R.id.ms_txtDepart);
            Interval interval = model.getInterval();
            DateTime now = DateTime.now().minuteOfHour().roundFloorCopy();
            if (model.getDateStyleArrive() == DateStyle.Duration && now.isAfter(interval.getStart())) {
                // need to resync interval
                model.resyncDatePaddingTo(now);
            } else {
                arrive.setText(formatArriveText(interval, model.getDateStyleArrive(), now));
                depart.setText(formatDepartText(interval, model.getDateStyleDepart()));
            }
		}
		
		/**
		 * Runs on a fullScreenMap change and slides the header up or down to match the model's new
		 * flag.
		 */
		private void onChangeFullScreenMapHeaders() {
		    CtxParkingSites model = getModel();
	        final ViewGroup layout = (ViewGroup)findViewById(R.id.ms_frgHeader);
	        if (model.isFullScreenMap()) {
	            scrollHeaderUp(layout);
	        } else {
	            scrollHeaderDown(layout);
	        }
		}

        /**
         * Runs on an interval change. It updates the date labels first, then sets the panel
         * visibility for the current rate structure, and last re-syncs the checkboxes and radios.
         */
        private void onChangeInterval() {
            final CtxParkingSites model = getModel();

            syncDatesToState(model);

            // Under Daily the sub-header is always shown, and the service area's street-service
            // flag alone decides whether the map-mode checkboxes are visible.
            if (model.getRateStructure() == RateStructure.Daily) {
                ctxLocation.getNominalServiceArea().accept(new Maybe.Visitor<ServiceArea, Void>(){
                    @Override
                    public Void onSome(ServiceArea sa) {
                        if (sa.isStreetServiceOn()) {
                            findViewById(R.id.ms_laySubHeaderBottom).setVisibility(View.VISIBLE);
                            findViewById(R.id.ms_chkGarages).setVisibility(View.VISIBLE);
                            findViewById(R.id.ms_chkStreets).setVisibility(View.VISIBLE);
                            findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.ms_laySubHeaderBottom).setVisibility(View.VISIBLE);
                            findViewById(R.id.ms_chkGarages).setVisibility(View.INVISIBLE);
                            findViewById(R.id.ms_chkStreets).setVisibility(View.INVISIBLE);
                            findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);
                        }
                        return null;
                    }

                    @Override
                    public Void onNothing() {
                        findViewById(R.id.ms_laySubHeaderBottom).setVisibility(View.VISIBLE);
                        findViewById(R.id.ms_chkGarages).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ms_chkStreets).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);                        
                        return null;
                    }
                });
            } else if (model.getRateStructure() == RateStructure.Monthly) {
                ctxLocation.getNominalServiceArea().accept(new Maybe.Visitor<ServiceArea,Void>(){

                    @Override
                    public Void onSome(ServiceArea sa) {
                        findViewById(R.id.ms_laySubHeaderBottom).setVisibility(View.GONE);
                        if (sa.offersMonthlySpecials()) {
                            findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.VISIBLE);                          
                        } else {
                            findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);
                        }
                        return null;
                    }

                    @Override
                    public Void onNothing() {
                        findViewById(R.id.ms_laySubHeaderBottom).setVisibility(View.GONE);
                        findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);                     
                        return null;
                    }                  
                });
            } else {
                Check.failed("unhandled rate structure option");
            }           
            syncMapModeToState(model);
            syncRateStuctureToState(model);
        }

        /**
         * Start-up version of the rate-structure handling. It checks the matching radio and sets
         * the sub-header, and it hides monthly specials in both cases because register expects no
         * service area to be set yet.
         */
        private void initRateStructure(CtxParkingSites ctxParking, CtxLocation ctxLoc)
        {
            if (ctxParking.getRateStructure() == RateStructure.Daily) {
                RadioButton radioBtn = (RadioButton)findViewById(R.id.ms_radDaily);
                radioBtn.setChecked(true);
                findViewById(R.id.ms_laySubHeaderBottom).setVisibility(View.VISIBLE);
                findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);

            } else if (ctxParking.getRateStructure() == RateStructure.Monthly) {
                RadioButton radioBtn = (RadioButton)findViewById(R.id.ms_radMonthly);
                radioBtn.setChecked(true);
                findViewById(R.id.ms_laySubHeaderBottom).setVisibility(View.GONE);
                findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);

            } else {
                Check.failed("failed to handle rate structure");
            }
        }

        /**
         * Runs on a rateStructure change. It sets the panels for the new rate structure and then
         * refreshes the date labels.
         */
        private void onChangeRateStructure() {
            CtxParkingSites model = getModel();
            if (model.getRateStructure() == RateStructure.Daily) {
                ctxLocation.getNominalServiceArea().accept(new Maybe.Visitor<ServiceArea, Void>(){
                    @Override
                    public Void onSome(ServiceArea sa) {
                        if (sa.isStreetServiceOn()) {
                            findViewById(R.id.ms_laySubHeaderBottom).setVisibility(View.VISIBLE);
                            findViewById(R.id.ms_chkGarages).setVisibility(View.VISIBLE);
                            findViewById(R.id.ms_chkStreets).setVisibility(View.VISIBLE);
                            findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.ms_laySubHeaderBottom).setVisibility(View.VISIBLE);
                            findViewById(R.id.ms_chkGarages).setVisibility(View.INVISIBLE);
                            findViewById(R.id.ms_chkStreets).setVisibility(View.INVISIBLE);
                            findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);
                        }
                        return null;
                    }

                    @Override
                    public Void onNothing() {
                        findViewById(R.id.ms_laySubHeaderBottom).setVisibility(View.VISIBLE);
                        findViewById(R.id.ms_chkGarages).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ms_chkStreets).setVisibility(View.INVISIBLE);
                        findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);
                        return null;
                    }
                });
                
            } else if (model.getRateStructure() == RateStructure.Monthly) {

                // Switching to Monthly checks Garages and unchecks Streets on screen only; the
                // model's map mode is not changed here.
                CheckBox chkStreet = (CheckBox)findViewById(R.id.ms_chkStreets);
                chkStreet.setChecked(false);

                CheckBox chkGarage = (CheckBox)findViewById(R.id.ms_chkGarages);
                chkGarage.setChecked(true);

                // The monthly radio is checked here because, unlike onChangeInterval, this handler
                // does not call syncRateStuctureToState.
                RadioButton btn = (RadioButton)findViewById(R.id.ms_radMonthly);
                btn.setChecked(true);
                
                ctxLocation.getNominalServiceArea().accept(new Maybe.Visitor<ServiceArea,Void>(){

                    @Override
                    public Void onSome(ServiceArea sa) {
                        findViewById(R.id.ms_laySubHeaderBottom).setVisibility(View.GONE);
                        if (sa.offersMonthlySpecials()) {
                            findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.VISIBLE);                          
                        } else {
                            findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);
                        }
                        return null;
                    }

                    @Override
                    public Void onNothing() {
                        findViewById(R.id.ms_laySubHeaderBottom).setVisibility(View.GONE);
                        findViewById(R.id.ms_layMonthlySpecials).setVisibility(View.GONE);                     
                        return null;
                    }                   
                });
            } else {
                Check.failed("unhandled rate structure option");
            }           
            syncDatesToState(model);
        }


		/**
		 * Builds the depart label. Instant style shows the interval end's date and time; Duration
		 * style shows the interval's length through Periods.formatDuration, after a line break.
		 */
		protected String formatDepartText(Interval interval, DateStyle style) {
            StringBuilder temp = new StringBuilder();
            if (style == DateStyle.Instant) {
                temp.append("Depart: ").append(formatDateDayOfWeekTime(interval.getEnd()));

            } else if (style == DateStyle.Duration) {
                temp.append("Stay for:\n").append(Periods.formatDuration(interval));

            } else {
                Check.failed("unhandled style");
            }
            return temp.toString();
        }

        /**
         * Builds the arrive label. Instant style shows the interval start's date and time;
         * Duration style shows the time from now until the start.
         */
        protected String formatArriveText(Interval interval, DateStyle style, DateTime now) {
            StringBuilder temp = new StringBuilder();
            if (style == DateStyle.Instant) {
                temp.append("Arrive: ").append(formatDateDayOfWeekTime(interval.getStart()));

            } else if (style == DateStyle.Duration) {
                // Joda's Interval rejects an end before its start. The resync moves the start
                // only by more than 5 minutes, so a start still behind now is shown as a
                // zero-length interval, as is an equal start and now.
                DateTime start = interval.getStart().isBefore(now) ? now : interval.getStart();
                // For example, with now at 10:40 and a start of 11:00, a twenty-minute interval is
                // passed to the formatter; with a start of 10:30, the start is clamped to 10:40
                // and the interval has zero length.
                Interval arriveIn = new Interval(now, start);
                temp.append("Arrive in:\n").append(Periods.formatDuration(arriveIn));

            } else {
                Check.failed("unhandled style");
            }
            return temp.toString();
        }

		/**
		 * Formats month/day without leading zeros, followed by a 12-hour time and an AM/PM marker
		 * such as 5:05PM.
		 */
		private String formatDateDayOfWeekTime(DateTime dateTime) {
            // A new formatter is made on each call because SimpleDateFormat keeps mutable state
            // and cannot be shared safely between threads. It formats in the JVM's default time
            // zone, not the DateTime's own zone.
            SimpleDateFormat fmt = new SimpleDateFormat("M/d h:mma", Locale.US);
            return fmt.format(dateTime.toDate());
        }



    }
