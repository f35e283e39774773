/*
 * Models a latitude/longitude rectangle by its south-west and north-east corners; a south-west
 * longitude greater than the north-east one means the box crosses the 180th meridian. width(),
 * center() and split() handle that wrap, and the containment, intersection and growth methods
 * build on them. The fields are final, so every change of shape comes back as a new Area. zoomOut
 * and expandTo keep the centre fixed and cap the result at 358 degrees wide and within 89 degrees
 * of either pole.
 */
package com.renleto.core.data.geo;

import com.renleto.core.types.Pair;
import com.renleto.core.util.Check;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**Represents a latitude/longitude rectangle enclosing an area of interest*/

public class Area implements Serializable {
	private static final long serialVersionUID = -547727376113292752L;
	/**
	 * Used only by enclosesApproximately, where a candidate may stick out by up to 0.00125 degrees
	 * on any side and still count as enclosed.
	 */
	private static final double DELTA = 0.00125;//tolerance in degrees for approximate enclosure
	
	public final double lngSw;
	public final double latSw;
	public final double lngNe;
	public final double latNe;
	
	/**
	 * swLng may exceed neLng to describe a box that crosses the 180th meridian, but swLat must not
	 * exceed neLat.
	 */
	public Area(double swLng, double swLat, double neLng, double neLat){
		Check.expected(swLng<=180 && swLng>=-180 && neLng<= 180 && neLng>=-180, "lng out of range, sw: " + swLng + ", ne: " + neLng);
		Check.expected(swLat<=90 && swLat>=-90 && neLat<= 90 && neLat>=-90, "lat out of range, sw: " + swLat + ", ne: " + neLat);
		Check.expected(swLat<=neLat, "sw latitude should be less than ne latitude, sw = " + swLat + ", ne = " + neLat);
		lngSw = swLng;
		latSw = swLat;
		lngNe = neLng;
		latNe = neLat;
		Check.expected(width()<=360, "we have exceeded the possible degree extent of longitude");
	}
	public Area(LatLng center, double latSpan, double lngSpan){
		// Longitudes beyond +/-180 are wrapped around to the other side
		Check.expected(center.latitude + latSpan/2.0 <= 90, "we will exceed 90 degrees");
		Check.expected(center.latitude - latSpan/2.0 >= -90, "we will exceed -90 degrees");
		latSw = center.latitude - latSpan/2.0;
		latNe = center.latitude + latSpan/2.0;
		double longitudeNe = center.longitude + lngSpan/2.0;
		if(longitudeNe > 180)
			longitudeNe = -180 + (180+longitudeNe)%360;
		lngNe = longitudeNe;
		double longitudeSw = center.longitude - lngSpan/2.0;
		if(longitudeSw < -180)
			longitudeSw = -180 + (180+longitudeSw+360)%360;
		lngSw = longitudeSw;
		
		Check.expected(width()<=360, "we have exceeded the possible degree extent of longitude");
	}

	/**
	 * Each level doubles both spans, so one level turns a 10-by-5 box into 20-by-10 around the
	 * same centre.
	 */
	public Area zoomOut(double levels) {
		LatLng center = center();
		double ratio = Math.pow(2, levels);
		double dwPrime = ratio * width();
		double dhPrime = ratio * height();
		double maxDh = 2 * Math.min(89-center.latitude, Math.abs(-89-center.latitude));
		double maxDw = 358;
		// Capping the width first and then the height, each time scaling the other span by the
		// same factor, keeps the aspect ratio. At centre latitude 60 the height cap is 2*min(29,
		// 149) = 58.
		if(dwPrime > maxDw){
			dhPrime *= maxDw / dwPrime;
			dwPrime = maxDw;
		}
		if(dhPrime > maxDh){
			dwPrime *= maxDh / dhPrime;
			dhPrime = maxDh;
		}
		return new Area(center(), dhPrime, dwPrime);
	}
	
	/**
	 * Each span grows by 2^(currentZoom - dfltZoom) times its own size, half on each side. With
	 * the current zoom one above the default, a 10-degree-wide box gains 10 degrees on each side
	 * and becomes 30 wide. Longitudes pushed past ±180 are wrapped by 360.
	 */
	public Area expand(float dfltZoom, float currentZoom){
		double deltaLat = latNe - latSw;
		double deltaLng = width();
		double normFactor = Math.pow(2D, currentZoom - dfltZoom);
		double normLat = deltaLat * normFactor;
		double normLng = deltaLng * normFactor;
		double newLngSw = lngSw - .5*normLng;
		if(newLngSw < -180)
			newLngSw += 360;
		double newLngNe = lngNe + .5*normLng;
		if(newLngNe > 180)
			newLngNe -= 360;
		return new Area(newLngSw, latSw - .5*normLat, newLngNe, latNe + .5*normLat);
	}
	
	public boolean isExpandable(){
		return height() < 178 && width() < 358;
	}
	
	/**Returns true if this area completely encloses the candidate area.*/
	public boolean encloses(Area candidate){
		// Latitude containment is tested first, and longitude is then tested according to which of
		// the two boxes cross the meridian.
		boolean result = latSw <= candidate.latSw && latNe >= candidate.latNe;
		if(result){
			if(lngSw <= lngNe){ // one range
				if(candidate.lngSw <= candidate.lngNe){
					result = lngSw <= candidate.lngSw && lngNe >= candidate.lngNe;
				} else{
					// A candidate that crosses the meridian cannot fit inside a box that does not.
					result = false;
				}
			} else{ // two ranges
				if(candidate.lngSw <= candidate.lngNe){
					// A non-crossing candidate must lie within the eastern piece [lngSw, 180] or
					// the western piece [-180, lngNe].
					result = (-180<=candidate.lngSw && lngNe >=candidate.lngNe) || (lngSw <= candidate.lngSw && 180>=candidate.lngNe);
				} else{
					result = lngSw <= candidate.lngSw && lngNe >= candidate.lngNe;
				}
				
			}
		}
		return result;
	}
	
	public boolean enclosesApproximately(Area candidate){
		return lngSw <= candidate.lngSw + DELTA
			&& lngNe >= candidate.lngNe - DELTA
			&& latSw <= candidate.latSw + DELTA
			&& latNe >= candidate.latNe - DELTA;
	}
	
	/**Splits longitude range at the 180th meridian. Returns a list of 1 or more long/lat Areas.*/
	public List<Area> split(){
		ArrayList<Area> as = new ArrayList<Area>();
		// A crossing box becomes an eastern piece ending at 180 and a western piece starting at
		// -180, both with the same latitudes. Equal longitudes also take the else branch.
		if(lngSw < lngNe){
			as.add(this);
		}else {
			as.add(new Area(lngSw, latSw, 180, latNe));
			as.add(new Area(-180, latSw, lngNe, latNe));
		}
		return as;
	}
	
	/**Returns true if the candidate area intersects with this area; false otherwise.*/
	public boolean intersects(Area candidate){
		// Splitting both areas first lets _intersects assume that no piece crosses the meridian.
		// Any overlapping pair of pieces makes the result true.
		List<Area> myParts = split();
		List<Area> theirParts = candidate.split();
		boolean result = false;
		for(Area m : myParts){
			for(Area t : theirParts){
				if(m._intersects(t)){
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**Returns true if the candidate area intersects with this area; false otherwise. Assumes that neither area crosses the 180/-180 line.*/
	private boolean _intersects(Area candidate){
		// Each axis overlaps when a candidate edge falls inside this range or the candidate spans
		// it. Boxes that only share an edge do not count: this [0,10] against a candidate [10,20]
		// fails all three longitude tests.
		boolean xIntersects = (candidate.lngSw >= lngSw && candidate.lngSw < lngNe) 
				|| (candidate.lngNe <= lngNe && candidate.lngNe > lngSw) 
				|| (candidate.lngSw <= lngSw && candidate.lngNe >= lngNe);
		boolean yIntersects = false;
		if(xIntersects){
			yIntersects = (candidate.latSw >= latSw && candidate.latSw < latNe)
						|| (candidate.latNe <= latNe && candidate.latNe > latSw)
						|| (candidate.latSw <= latSw && candidate.latNe >= latNe);
		}
		boolean result = xIntersects && yIntersects;
		return result;
	}
	
	/**Returns true if the pnt lies within this area, boundaries included.*/
	public boolean encloses(LatLng pnt) {
		boolean result = true;
		// Boundaries are included. Because the test is strict, a box with lngSw equal to lngNe is
		// handled by the two-range branch.
		if(lngSw<lngNe){ // one range
			if(!(pnt.latitude >= latSw) 
					|| !(pnt.latitude <= latNe) 
					|| !(pnt.longitude >= lngSw) 
					|| !(pnt.longitude <= lngNe)){
				result = false;
			}
		}else{ // two ranges
			if(!(pnt.latitude >= latSw) 
					|| !(pnt.latitude <= latNe) 
					|| !((pnt.longitude >= lngSw && pnt.longitude <= 180) || (pnt.longitude >= -180 && pnt.longitude <= lngNe))){
				result = false;
			}			
		}
		return result;
	}

	/**Returns the height of this area in degrees of latitude.*/
	public double height() {
		return Math.abs(latNe - latSw);
	}
	/**Returns the width of this area in degrees of longitude.*/
	public double width(){
		// Example: lngSw 170 and lngNe -170 give (180-170) + (-170+180) = 20.
		return lngSw <= lngNe ? lngNe - lngSw : (180 - lngSw) + (lngNe + 180);
	}
	
	/**Returns the approximate aspect ratio of this area (preferring accuracy over speed.*/
	public double aspectRatio(){
		// Compares ground distances along the south and west edges rather than spans in degrees.
		LatLng sw = new LatLng(latSw, lngSw);
		LatLng se = new LatLng(latSw, lngNe);
		double w = sw.distanceTo(se);
		LatLng nw = new LatLng(latNe, lngSw);
		double h = sw.distanceTo(nw);
		return w/h;
	}
	
	/**Returns the geographical mid point*/
	public LatLng center() {
		double lat = (latNe + latSw)/2.0;
		// Stepping from lngSw by half the wrapped width centres a crossing box correctly. For 170
		// to -160 the width is 30, so the centre is 185, which wraps to -175.
		double lng = (lngSw + width()/2.0);
		if(lng > 180)
			lng -= 360;
		return new LatLng(lat, lng);
	}
	
	/**Returns a new area that encloses both this area and the target point.*/
	public Area extendTo(LatLng pnt){
		double swLng = lngSw;
		double swLat = latSw;
		double neLng = lngNe;
		double neLat = latNe;
		
		// Latitudes extend straight to the point. For longitude, only the point's offset from the
		// centre counts: if it exceeds half the width, a positive offset moves the north-east edge
		// and a negative one moves the south-west edge, wrapping past ±180.
		if(!encloses(pnt)){
			if(pnt.latitude < latSw){
				swLat = pnt.latitude;
			} else {
				swLat = latSw;
			}
			if(pnt.latitude > latNe){
				neLat = pnt.latitude;
			} else {
				neLat = latNe;
			}
			LatLng center = center();
			Pair<Double, Double> offsets = center.offset(pnt);
			if(Math.abs(offsets.first) > width()/2){
				if(offsets.first > 0){
					neLng = center.longitude + offsets.first;
					if(neLng > 180)
						neLng -= 360;
				} else{ // offsets.first < 0
					swLng = center.longitude + offsets.first;
					if(swLng < -180)
						swLng += 360;
				}
			}			
		}
		return new Area(swLng, swLat, neLng, neLat);
	}
	
	/**Returns a new area around the same center that encloses the target point,
	 * keeping the aspect ratio of this area and staying within the world limits.*/
	public Area expandTo(LatLng pnt){
		{
			// Each span becomes the larger of its current size and twice the point's offset from
			// the centre, and the shorter span is then stretched back to the original ratio.
			// Example: a 20-by-10 box with a point 8 degrees north of centre gives dh 16 and ratio
			// 1.25, so the width becomes (2/1.25)*20 = 32.
			LatLng center = center();
			Pair<Double,Double> o = center.offset(pnt);
			
			double dw0 = width();
			double dw = 2 * Math.abs(o.first);
			dw = Math.max(dw0, dw);
			double dh0 = height();
			double dh = 2 * Math.abs(o.second);
			dh = Math.max(dh0, dh);
			
			double ar0 = dw0 / dh0;
			double ar = dw / dh;
			
			//Freezing keeps center and enbiggens the running aspect ratio to match ar0
			double dwPrime = dw;
			double dhPrime = dh;
			if(ar<ar0){
				dwPrime = (ar0/ar) * dw;
			} else if(ar>ar0) {
				dhPrime = (ar/ar0) * dh;				
			} 
			//else leave frozen
			
			double maxDh = 2 * Math.min(89-center.latitude, Math.abs(-89-center.latitude));
			double maxDw = 358;
			// This applies the same width-then-height caps as zoomOut, scaling the other span each
			// time so the ratio holds.
			if(dwPrime > maxDw){
				dhPrime *= maxDw / dwPrime;
				dwPrime = maxDw;
			}
			if(dhPrime > maxDh){
				dwPrime *= maxDh / dhPrime;
				dhPrime = maxDh;
			}
			
			// The constructor takes the latitude span before the longitude span.
			return new Area(center, dhPrime, dwPrime);
		}
	}
		
	/**
	 * Example: this 20-by-10 area against a 10-by-10 dim gives min(2, 1) = 1.
	 */
	public double minAxialRatio(Area dim){
		double d1 = this.width() / dim.width();
		double d2 = this.height() / dim.height();
		return Math.min(d1, d2);
	}
	
	public LatLngBounds toLatLngBounds(){
		// The Maps library's LatLng is a different class from this package's LatLng, so it is
		// written out with its full name.
		return new LatLngBounds(new com.google.android.gms.maps.model.LatLng(latSw, lngSw), new com.google.android.gms.maps.model.LatLng(latNe, lngNe));
	}

	/**equals with wiggle room*/
	public boolean approximatelyEquals(Object obj){
		// Each corner coordinate must lie within 0.0001 degrees; unlike equals, this comparison
		// has no matching hashCode.
		boolean result = true;
		if (this == obj)
			result = true;
		else if (obj == null)
			result = false;
		else if (getClass() != obj.getClass())
			result = false;
		else{
			Area other = (Area) obj;
			if (Math.abs(this.latNe - other.latNe) > 0.0001)
				result = false;
			else if(Math.abs(this.latSw - other.latSw) > 0.0001)
				result = false;
			else if(Math.abs(this.lngNe - other.lngNe) > 0.0001)
				result = false;
			else if(Math.abs(this.lngSw - other.lngSw) > 0.0001)
				result = false;
		}
		return result;		
	}

	
	@Override
	public String toString() {
		return "Area [longSw=" + lngSw + ", latSw=" + latSw
				+ ", longNe=" + lngNe + ", latNe=" + latNe + "]";
	}
	@Override
	public int hashCode() {
		// The hash uses doubleToLongBits, as equals does, so 0.0 and -0.0 differ in both.
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(latNe);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(latSw);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(lngNe);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(lngSw);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		if (this == obj)
			result = true;
		else if (obj == null)
			result = false;
		else if (getClass() != obj.getClass())
			result = false;
		else{
			Area other = (Area) obj;
			if (Double.doubleToLongBits(this.latNe) != Double.doubleToLongBits(other.latNe))
				result = false;
			else if (Double.doubleToLongBits(this.latSw) != Double.doubleToLongBits(other.latSw))
				result = false;
			else if (Double.doubleToLongBits(this.lngNe) != Double.doubleToLongBits(other.lngNe))
				result = false;
			else if (Double.doubleToLongBits(this.lngSw) != Double.doubleToLongBits(other.lngSw))
				result = false;
		}
		return result;
	}
	
	
}
