package com.renleto.core.data.geo;

import android.location.Location;

/**Represents a latitude/longitude range under a view frustum*/

public class Bounds {
	
	/**
	 * These are the four corners of the viewed ground region: the near edge and far edge, each
	 * with a left and right end.
	 */
	public final LatLng nearLeft;
	public final LatLng nearRight;
	public final LatLng farLeft;
	public final LatLng farRight;

	public Bounds(LatLng nl, LatLng nr, LatLng fl, LatLng fr){
		nearLeft = nl;
		nearRight = nr;
		farLeft = fl;
		farRight = fr;
	}
	
	/**Returns a cropped representation of this Bounds instance. The cropped set may
	 * encompass all or part of this set. See usage at call site.*/
	public Bounds cropToRatio(int width, int height) {
		// obtain distance between near left and near right
		float[] dfnl = new float[1];
		Location.distanceBetween(nearLeft.latitude, nearLeft.longitude, nearRight.latitude, nearRight.longitude, dfnl);
		
		// obtain distance between near and far left
		float[] dnfl = new float[1];
		Location.distanceBetween(nearLeft.latitude, nearLeft.longitude, farLeft.latitude, farLeft.longitude, dnfl);
		
		// Use the ratio to determine the necessary crop
		float k = (float)height * dfnl[0] / (float)width;

		Bounds bnds;
		
		// Only shrinks. Both far corners move the same fraction k/dnfl along their sides, so 1500
		// of 3000 m moves them halfway. Otherwise this is returned unchanged.
		if(k < dnfl[0]) {
			double deltaLng1 = farLeft.longitude - nearLeft.longitude;
			double deltaLat1 = farLeft.latitude - nearLeft.latitude;
			double lat1 = nearLeft.latitude + (k / dnfl[0] * deltaLat1);
			double lng1 = nearLeft.longitude + (k / dnfl[0] * deltaLng1);
			double deltaLng2 = farRight.longitude - nearRight.longitude;
			double deltaLat2 = farRight.latitude - nearRight.latitude;
			double lat2 = nearRight.latitude + (k / dnfl[0] * deltaLat2);
			double lng2 = nearRight.longitude + (k / dnfl[0] * deltaLng2);
			bnds = new Bounds(nearLeft, nearRight, new LatLng(lat1, lng1), new LatLng(lat2, lng2));
		}else{
			bnds = this;
		}

		return bnds;
	}
	
	public Area toArea(){
        // The bounding box of the four corners.
        double minLat = min(nearLeft.latitude, nearRight.latitude, farLeft.latitude, farRight.latitude);
        double maxLat = max(nearLeft.latitude, nearRight.latitude, farLeft.latitude, farRight.latitude);
        
        // TODO: same for minLong/maxLong (min between -180 and 180 separately, max same)
        
        double minLng = min(nearLeft.longitude, nearRight.longitude, farLeft.longitude, farRight.longitude);
        double maxLng = max(nearLeft.longitude, nearRight.longitude, farLeft.longitude, farRight.longitude);
        // Longitudes are plain min and max, so the result always has lngSw <= lngNe and never
        // crosses 180.
        return new Area(minLng, minLat, maxLng, maxLat);
	}
	
	public boolean encloses(LatLng pnt){
	    // even/odd test: count edge crossings of a ray going due north from pnt
        int cnt = 0;
        cnt += new LineSegment(nearLeft, farLeft).axialInterceptCount(pnt);
        cnt += new LineSegment(farLeft, farRight).axialInterceptCount(pnt);
        cnt += new LineSegment(farRight, nearRight).axialInterceptCount(pnt);
        cnt += new LineSegment(nearRight, nearLeft).axialInterceptCount(pnt);
        // An odd count of crossings above the point means inside.
        return 1 == cnt % 2;		
	}

	private static class LineSegment{
        double slope;
        double intercept;
        LatLng b;
        LatLng e;
        
        public LineSegment(LatLng begin, LatLng end){
            b = begin;
            e = end;
            // Equal longitudes make the slope infinite, or NaN for a zero-length segment, under
            // double division; nothing is thrown.
            slope = (end.latitude - begin.latitude) / (end.longitude - begin.longitude);
            intercept = b.latitude - slope * b.longitude;
        }

        public int axialInterceptCount(LatLng pnt) {
            int count = 0;
            
            // if pnt.longitude within the longitude range of the line segment   [b.lng .. e.lng]

            double x = pnt.longitude;            
            if( (x>=b.longitude && x<=e.longitude) || (x>=e.longitude && x<=b.longitude) ){
                double yi = this.slope * pnt.longitude + this.intercept;
                // Only crossings north of the point count, so the ray goes one way.
                if(yi > pnt.latitude){                  //Due N should be sufficient for an even,odd test.
                    if( (yi>=b.latitude && yi<=e.latitude) || (yi>= e.latitude && yi<= b.latitude) ){
                        count++;
                    }
                }
            }
            return count;
        }
    }
	
	private double min(double d1, double d2, double d3, double d4){
		return Math.min(Math.min(Math.min(d1,d2),d3),d4);
	}
    private double max(double d1, double d2, double d3, double d4){
        return Math.max(Math.max(Math.max(d1,d2),d3),d4);
    }
}
