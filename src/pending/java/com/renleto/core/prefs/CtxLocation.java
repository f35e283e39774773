/*
 * Holds the map's location context: current position, destination point and address, nominal
 * service area, and follow-user mode. Each setter that changes a value emits that value's Event
 * name on a PublishSubject, which subscribers reach through asObservable. The constructor loads
 * the destination from a saved Bundle, or from SharedPreferences with org defaults when there is
 * no Bundle, so the current position starts null and the service area starts as nothing.
 * setNominalServiceArea also pushes rate structure, map mode and interval changes into the given
 * CtxParkingSites.
 */
package com.renleto.core.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.renleto.core.IOrgConfig;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.enums.DoEvent;
import com.renleto.core.enums.MapMode;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.util.Maybe;

import org.joda.time.Days;

import rx.Observable;
import rx.subjects.PublishSubject;

public 
class CtxLocation 
		implements AsObservable<String>, IStorable {
	
	/**
	 * A PublishSubject does not replay, so subscribers see only the events emitted after they
	 * subscribe.
	 */
	private PublishSubject<String> subject = PublishSubject.create();

	private LatLng currentPosition;
	private LatLng destination;
	private String destinationAddress;
	private Maybe<ServiceArea> nominalServiceArea = Maybe.nothing();
	private boolean followUserMode = false;

	
	private static final double OFFSET_50_FT = -50.;
	
	/* if bundle is null -> from prefs,
	 * else 			->  from bundle */
	public CtxLocation(Bundle bundle, SharedPreferences prefs, IOrgConfig orgCfg) {
		if(bundle == null)
			read(prefs, orgCfg);
		else
			fromInstanceState(bundle);
	}
	
	public Observable<String> asObservable() {
		return subject.asObservable();
	}
	
	public Maybe<LatLng> getCurrentPosition() {
		return currentPosition == null ? Maybe.nothing() : Maybe.just(currentPosition);
	}
	/**
	 * If the position equals the stored one, nothing is emitted. The first call emits because the
	 * stored value starts null, and a null argument throws NullPointerException.
	 */
	public CtxLocation setCurrentPosition(LatLng latLng) {
		if (!latLng.equals(currentPosition)) {
			this.currentPosition = latLng;
			subject.onNext(Event.CURRENT_POSITION);	
		}
		return this;
	}
	
	public LatLng getDestination() {
		return destination;
	}
	
	/**
	 * Computed on each call by shifting the destination with OFFSET_50_FT; the stored destination
	 * is unchanged.
	 */
	public LatLng getStarMarkerDestination() {
		return destination.translateY( OFFSET_50_FT );
	}
	
	/**
	 * With IfChanged, the event fires only when the value differs. With Always, it fires exactly
	 * once whether or not the value changed, because the two branches exclude each other. With any
	 * other DoEvent nothing is emitted.
	 */
	public CtxLocation setDestination(LatLng latLng, DoEvent doEvent) {
		if (!destination.equals(latLng)) {
			destination = latLng;
			if(doEvent == DoEvent.IfChanged) {
				subject.onNext(Event.DESTINATION);
			}
		}
		if(doEvent == DoEvent.Always) {
			subject.onNext(Event.DESTINATION);
		}
		
		return this;
	}
	
	public String getDestinationAddress() {
		return destinationAddress;
	}
	
	public CtxLocation setDestinationAddress(String address, DoEvent doEvent) {
		if(!destinationAddress.equals(address)) {
			destinationAddress = address;
			if(doEvent == DoEvent.IfChanged) {
				subject.onNext(Event.DESTINATION_ADDRESS);
			}
		}
		if(doEvent == DoEvent.Always) {
			subject.onNext(Event.DESTINATION_ADDRESS);
		}
		return this;
	}
	
	public Maybe<ServiceArea> getNominalServiceArea() {
		return nominalServiceArea;
	}
	
	/**
	 * Acts only when sa differs from the current value. Type A forces Daily rates and Garages
	 * mode. Type C switches to Garages when the rate is Daily without street service, or when it
	 * is Monthly. Separately, a Type C area with Daily rates and an interval of 30 days or more
	 * resets the interval to defaultDates: 31 days resets, 29 keeps. An empty Maybe clears the
	 * location type and selects Garages. Only IfChanged emits, after parking is updated; Always
	 * emits nothing here.
	 */
	public CtxLocation setNominalServiceArea(Maybe<ServiceArea> sa, final CtxParkingSites parking, DoEvent doEvent) {
		if (!nominalServiceArea.equals(sa)) {
			nominalServiceArea = sa;
			sa.accept(new Maybe.Visitor<ServiceArea, Void>() {
				public Void onSome(ServiceArea svcArea) {
					parking.setLocationType(svcArea.getType());
				   if(svcArea.getType() == ServiceArea.Type.A) {
						parking.setRateStructure(RateStructure.Daily, false);
						parking.setMapMode(MapMode.Garages, false);
					}
					else if(svcArea.getType() == ServiceArea.Type.C
							&& !svcArea.isStreetServiceOn()
							&& parking.getRateStructure() == RateStructure.Daily ) {
											
							parking.setMapMode(MapMode.Garages, false);
						}
					
					else if(svcArea.getType() == ServiceArea.Type.C
								&& parking.getRateStructure() == RateStructure.Monthly) {
										
						parking.setMapMode(MapMode.Garages, false);
					}
					
					if (svcArea.getType() == ServiceArea.Type.C
							&& parking.getRateStructure() == RateStructure.Daily 
							&& Days.daysIn(parking.getInterval()).getDays() >= 30) {
						parking.setInterval(parking.defaultDates(), false);
					}
					return null;
				}
				public Void onNothing() {
					parking.setLocationType(null);
					parking.setMapMode(MapMode.Garages,false); 
					return null;
				}
			});
			
			if(doEvent == DoEvent.IfChanged) {
				subject.onNext(Event.NOMINAL_SERVICEAREA);
			}
		}		
		return this;
	}
	
	public boolean isFollowUserMode() {
		return followUserMode;
	}
	
	public CtxLocation setFollowUserMode(boolean tf) {
		if(followUserMode != tf) {
			followUserMode = tf;
			subject.onNext(Event.FOLLOW_USER_MODE);
		}
		return this;
	}
	
	
	/**
	 * Saves only the destination, its address and follow mode; the current position and service
	 * area are not stored.
	 */
	public Bundle toInstanceState() {
		Bundle data = new Bundle();
		data.putSerializable(State.DESTINATION, destination);
		data.putString(State.DESTINATION_ADDRESS, destinationAddress);
		data.putBoolean(State.FOLLOW_USER_MODE, followUserMode);
		return data;
	}
	/**
	 * Emits no events. Keys absent from the Bundle leave the destination and address null and
	 * follow mode false.
	 */
	public CtxLocation fromInstanceState(Bundle s) {
		destination = 
			(LatLng)(s.getSerializable(State.DESTINATION));
	    destinationAddress = s.getString(State.DESTINATION_ADDRESS);    		
	    followUserMode = s.getBoolean(State.FOLLOW_USER_MODE);
		checkInvariant();
		return this;
	}
	
	
	/**
	 * Coordinates are stored as floats, so reloaded values keep only float precision. Follow mode
	 * is not read here and stays false.
	 */
	private void read(SharedPreferences prefs, IOrgConfig orgCfg) {
		LatLng dfltPos = orgCfg.destinationDefaultPosition();
		double lat = prefs.getFloat(Pref.DESTINATION_LAT, (float)dfltPos.latitude);
		double lng = prefs.getFloat(Pref.DESTINATION_LNG, (float)dfltPos.longitude);
		
		destination = new LatLng(lat, lng);
		
		destinationAddress = prefs.getString(Pref.DESTINATION_ADDRESS, null);		
		if(destinationAddress == null) {
			destinationAddress = orgCfg.destinationDefaultAddressLine();	
		}
		
		checkInvariant();
	}
	/**
	 * commit writes synchronously. Follow mode is not persisted, which matches read.
	 */
	public void write(SharedPreferences prefs) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(Pref.DESTINATION_LAT, (float)destination.latitude);
		editor.putFloat(Pref.DESTINATION_LNG, (float)destination.longitude);
		
		editor.putString(Pref.DESTINATION_ADDRESS, destinationAddress);
		editor.commit();
	}

	private void checkInvariant() {
		
	}

	/**
	 * Keys in SharedPreferences, shared by read and write.
	 */
	public class Pref {
		public static final String DESTINATION_LAT = "destinationLat";
		public static final String DESTINATION_LNG = "destinationLng";
		public static final String DESTINATION_ADDRESS = "destinationAddress";
	} 
	
	/**
	 * Names emitted on the subject, one per setter.
	 */
	public class Event {
		public static final String CURRENT_POSITION = "currentPosition";
		public static final String DESTINATION = "destination";
		public static final String DESTINATION_ADDRESS = "destinationAddress";
		public static final String NOMINAL_SERVICEAREA = "nominalServiceArea";
		public static final String FOLLOW_USER_MODE = "followUserMode";
	}
	
	/**
	 * Keys in the instance-state Bundle, shared by toInstanceState and fromInstanceState.
	 */
	public class State {
		public static final String DESTINATION = "destination";
		public static final String DESTINATION_ADDRESS = "destinationAddress";
		public static final String NOMINAL_SERVICEAREA_ID = "nominalServiceAreaId";
		public static final String FOLLOW_USER_MODE = "followUserMode";
	}
}
