/*
 * Defines the analytics operations the app calls: setting the user type, recording an upgrade,
 * page views by url with parking and garage context, category and action events with an optional
 * enum label, and free-text logging.
 */
package com.renleto.core.tracking;

import com.renleto.core.data.IGarage;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.enums.MapMode;
import com.renleto.core.enums.ValueAddedService;

public interface ITracker {

	void setUserType(Variables.UserType type);
	
	void updateUserTypeToPremium();

	void trackPageView(String url, ParkingSites parking, IGarage garage);
	
	void trackEvent(Variables.Categories category, Variables.Actions action);
	
	void trackEvent(Variables.Categories category, Variables.Actions action, MapMode lbl);
	void trackEvent(Variables.Categories category, Variables.Actions action, ValueAddedService lbl);
	void trackEvent(Variables.Categories category, Variables.Actions action, Variables.Labels lbl);
	
	void log(String message);

}
