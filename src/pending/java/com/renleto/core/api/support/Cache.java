/*
 * Keeps the latest result for four APIs in one injected singleton, selected by Urls.Api. Garage
 * and street-segment results are stored together with the ParkingSites and Area of their request.
 * A lookup reuses them only when the stored area covers the requested one and the request details
 * match, and it then returns a copy filtered to the requested area. City and neighborhood results
 * come back exactly as stored. getObject, putObject and clear are synchronized, so a key and its
 * value always change together.
 */
package com.renleto.core.api.support;

import com.renleto.core.Urls;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.Segment;
import com.renleto.core.data.extra.GarageList;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.types.IFn;
import com.renleto.core.types.Pair;
import com.renleto.core.util.CollectionOps;
import com.google.inject.Singleton;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@Singleton
public class Cache {

	// only the most recent result of each api is kept
	
	private AtomicReference<Object> serviceAreaIdx = new AtomicReference<Object>(null);
	private AtomicReference<Object> neighborhoodsRef = new AtomicReference<Object>(null);
	
	
	private AtomicReference<Pair<ParkingSites,Area>> garagesKey = new AtomicReference<Pair<ParkingSites,Area>>(null);
	private AtomicReference<Object> garagesRef = new AtomicReference<Object>(null);
	
	private AtomicReference<Pair<ParkingSites,Area>> streetparkingKey = new AtomicReference<Pair<ParkingSites,Area>>(null);
	private AtomicReference<Object> streetsRef = new AtomicReference<Object>(null);
	
	
	/**
	 * For Garages and Segments, params must be a ParkingSites followed by an Area. Cities and
	 * Neighborhoods ignore params, and any other api throws. A null result means a miss.
	 */
	public synchronized Object getObject(Urls.Api api, Object... params) {
		Object data = null;
		switch (api) {
		case Garages:
			Pair<ParkingSites,Area> storedKey = garagesKey.get();
			if (storedKey == null) {
				data = null;
			} else {
				ParkingSites storedListing = storedKey.first;
				ParkingSites requestedListing = (ParkingSites) params[0];
				
				Area storedArea = storedKey.second;
				Area mapArea = (Area) params[1];
				// A garage hit needs the stored area to fully enclose the map area, approximately
				// the same dates, and the same rate structure and car classification. A change in
				// any of these returns null.
				if (storedArea.encloses(mapArea) &&
						storedListing.approximatelySameDates(requestedListing) && 
						storedListing.rateStructure == requestedListing.rateStructure && 
						storedListing.garageDataPrefs.carClassification == requestedListing.garageDataPrefs.carClassification) {
					
					Object data1 = garagesRef.get();
					data = filteredGarages(data1, mapArea);
				}
			}
		break;

		case Segments:
			Pair<ParkingSites,Area> storeKey = streetparkingKey.get();
			if (storeKey == null) {
				data = null;
			} else {
				ParkingSites storeListing = storeKey.first;
				ParkingSites requestListing = (ParkingSites) params[0];
				
				Area storeArea = storeKey.second;
				Area requestArea = (Area) params[1];
				
				// Segments use looser rules: the area only has to be approximately enclosed, and
				// only the dates are compared.
				if (storeArea.enclosesApproximately(requestArea) &&
						storeListing.approximatelySameDates(requestListing)) {
					data = filteredStreets(streetsRef.get(), requestArea);
				}
			}
		break;
			
		case Cities:
			data = serviceAreaIdx.get();
			
		break;
				
		case Neighborhoods:
			data = neighborhoodsRef.get();
		break;
		
		default:
			throw new IllegalArgumentException("cache not implemented for the given api");
		}
		return data;
	}
	
	// keeps only the garages inside the given area
	private GarageList filteredGarages(Object os, Area mapArea) {
		GarageList garages = (GarageList) os;
		GarageList temp = new GarageList();
		for (IGarage g : garages) {
			if (mapArea.encloses(g.getPosition())) {
				temp.add(g);
			}
		}
		return temp;
	}
	
	
	// keeps only the segments with at least one point inside the given area
	private List<Segment> filteredStreets(Object os, final Area requestedArea) {
		// The stored value is cast back without a check. putObject for Segments must therefore
		// have been given a List of Segment.
		List<Segment> streets = (List<Segment>) os;
		
		List<Segment> temp = CollectionOps.filter(streets, new IFn<Segment,Boolean>() {
			@Override
			public Boolean run(Segment s) {
				// A segment is kept as soon as any one point of its linestring lies inside the
				// area.
				boolean b = false;
				for(LatLng pnt : s.getLinestring()){
					if(requestedArea.encloses(pnt)) {
						b = true;
						break;
					}
				}
				return b;
			}
		});

		return temp;
	}

	
	
	
	/**
	 * Replaces whatever was stored for that api. For Garages the area is read from params[2] and
	 * params[1] is not read; for Segments the area is read from params[1].
	 */
	public synchronized void putObject(Urls.Api api, Object obj, Object... params) {
		switch (api) {
		case Garages:
			ParkingSites gInfo = (ParkingSites) params[0];
			Area reqArea = (Area) params[2];
			
			garagesKey.set(new Pair<ParkingSites,Area>(gInfo, reqArea));
			garagesRef.set(obj);
			
		break;

		case Segments:
			ParkingSites sInfo = (ParkingSites) params[0];
			Area sArea = (Area) params[1];
			
			streetparkingKey.set(new Pair<ParkingSites,Area>(sInfo, sArea));
			streetsRef.set(obj);
			
		break;
			
		case Cities:
			this.serviceAreaIdx.set(obj);
		break;
				
		case Neighborhoods:
			this.neighborhoodsRef.set(obj);
		break;
		
		default:
			throw new IllegalArgumentException("cache not implemented for the given api");
		}
	}
	
	
	/**
	 * Drops all six references. Every following getObject returns null until putObject is called
	 * again.
	 */
	public synchronized void clear() {
		garagesKey.set(null);
		garagesRef.set(null);
		streetparkingKey.set(null);
		streetsRef.set(null);
		serviceAreaIdx.set(null);
		neighborhoodsRef.set(null);
	}
}
