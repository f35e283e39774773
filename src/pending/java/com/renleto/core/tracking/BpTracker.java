package com.renleto.core.tracking;

import android.content.Context;

import com.renleto.core.data.IGarage;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.enums.MapMode;
import com.renleto.core.enums.ValueAddedService;
import com.renleto.core.util.Check;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Facades the Google Analytics tracking calls and stored information, such as the current user type.
 */
@Singleton
public class BpTracker implements ITracker
{
	private Tracker tracker;
	private Variables.UserType userType = Variables.UserType.Free;
	
	/**
	 * The tracker is created once per singleton for the given web property id.
	 */
	@Inject
	public BpTracker(Context ctx, String webPropertyId) {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(ctx);
		tracker = analytics.newTracker(webPropertyId);
	}
	
	@Override
	public void setUserType(Variables.UserType type) {
		userType = type;
	}
	
	/**
	 * This only sends an Upgrades/Accomplish event. The stored userType is not changed;
	 * setUserType does that.
	 */
	@Override
	public void updateUserTypeToPremium() {
    	tracker.send(new HitBuilders.EventBuilder()
	        .setNewSession()
	        .setCategory(Variables.Categories.Upgrades.name())
	        .setAction(Variables.Actions.Accomplish.name())
	        .build());
	}

	@Override
    public void trackPageView(String url, ParkingSites parking, IGarage garage) 
    {
		// it is probably over-kill to always track the screen by url, but it is a nice way to
		// stay organized
        tracker.setScreenName(url); 
        
        // Urls are matched with ==, by reference, so callers must pass the PageUrls constants
        // themselves. An equal string built elsewhere falls through to Check.failed.
        if (url == PageUrls.PARKING_MAP) {
        	// Custom dimension 1 carries the user type and is sent only with the parking map view.
        	tracker.send(new HitBuilders.AppViewBuilder()
	        	.setCustomDimension(1, userType.name()) // set the userType for this view
	        	.build());
        }
        else if (url == PageUrls.PARKING_LIST || url == PageUrls.UPGRADE ||
        		url == PageUrls.MONTHLYSPECIALS_LIST || url == PageUrls.MONTHLYSPECIALS_REGISTER) {
        	tracker.send(new HitBuilders.AppViewBuilder()
	        	.build());        	
		}
        else if (url == PageUrls.GARAGE_DETAIL || url == PageUrls.GARAGE_DIRECTIONS
        		|| url == PageUrls.GARAGE_PICTURE || url == PageUrls.GARAGE_RATES) {
        	
        	// if the garage belongs to multiple service areas, this should log a view of each of them
        	for (Integer id : garage.getServiceAreaId()) {
	        	// there are two broad categories of service areas.  city and airport, so we aren't going
	        	// to be dealing with too many of them in the metrics.
	        	final String locType = (id >= 1000) ? "Airport" : "City";

	        	// Dimension 2 is the parking rate structure and dimension 3 is the location type.
	        	tracker.send(new HitBuilders.AppViewBuilder()
		        	.setCustomDimension(2, parking.rateStructure.name())
		            .setCustomDimension(3, locType) // City or Airport
		        	.build());
        	}
        }
        else {
        	Check.failed("unrecognized url");
        }
    }

	@Override
    public void trackEvent(Variables.Categories category, Variables.Actions action) 
    {
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory(category.name())
		.setAction(action.name())
		.build());
    }
    
	@Override
	public void trackEvent(Variables.Categories category, Variables.Actions action, MapMode lbl) {
		// The label is the enum constant's name, so renaming a constant changes the reported
		// label.
		_trackEvent(category.name(), action.name(), lbl.name());
	}
	@Override
	public void trackEvent(Variables.Categories category, Variables.Actions action,	ValueAddedService lbl) {
		_trackEvent(category.name(), action.name(), lbl.name());
	}
	@Override
	public void trackEvent(Variables.Categories category, Variables.Actions action,	Variables.Labels lbl) {
		_trackEvent(category.name(), action.name(), lbl.name());
	}
    
    private void _trackEvent(String category, String action, String label)
    {
    	tracker.send(new HitBuilders.EventBuilder()
    	.setCategory(category)
    	.setAction(action)
    	.setLabel(label)
    	.build());
    }
	
	@Override
	public void log(String message) {
    	// The message is sent as an exception hit, not an event.
    	tracker.send(new HitBuilders.ExceptionBuilder()
  	        .setDescription(message)
  	        .build());
	}
}
