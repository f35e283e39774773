/*
 * Static lookup of per-drawable marker layout: text color, where the text center sits as fractions
 * of the bitmap, how much width text may use, and the pixel size of a reference marker. Builders
 * call these by drawable id while composing marker bitmaps.
 */
package com.lorvivik.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.lorvivik.R;
import com.renleto.core.types.Pair;
import com.renleto.core.util.Check;

public class DrawableAttributes {
	
	/**
	 * Cache of the decoded mkr_na bitmap, paired with the orientation it was decoded under; both
	 * are shared by every caller.
	 */
	private static Bitmap standard	= null;
	private static int orientation	= 0;
	
	/**
	 * Passive variants get light gray, most active ones white, rate3 and the deal/rate1/rate2
	 * group brown tones, and mkr_na black. Ids not listed go to Check.failed, and white is
	 * returned if that call returns.
	 */
	public static int getTextColor(final int drawableId) {
		int color 		= Color.WHITE;
		switch (drawableId) {
			case R.drawable.mkr_get_deal_passive:
			case R.drawable.mkr_rate1_passive:
			case R.drawable.mkr_rate2_passive:
			case R.drawable.mkr_rate3_passive:
			case R.drawable.mkr_rate4_passive:
			case R.drawable.mkr_rate5_passive:
			case R.drawable.mkr_daily_passive:
			case R.drawable.mkr_yearly_passive:
			case R.drawable.mkr_reservation_passive:
			case R.drawable.mkr_reservation_rate_passive:
			case R.drawable.mkr_rate_metered_passive:
			case R.drawable.mkr_na_passive:
			case R.drawable.mkr_rate_na_passive:
			case R.drawable.mkr_apr_passive:
			case R.drawable.mkr_apr_sold_out_passive: 
				color 	= Color.rgb(170,170,170) ; 
				break;
			case R.drawable.mkr_reservation:
			case R.drawable.mkr_rate_metered:
			case R.drawable.mkr_rate_na:
			case R.drawable.mkr_rate4:
			case R.drawable.mkr_rate5:
			case R.drawable.mkr_daily:
			case R.drawable.mkr_yearly:
			case R.drawable.mkr_reservation_rate:
			case R.drawable.mkr_apr:
			case R.drawable.mkr_apr_sold_out:		
				color 	= Color.WHITE; 
				break;
			case R.drawable.mkr_rate3:
				color 	= Color.rgb(86, 47, 06);
				break;
			case R.drawable.mkr_get_deal:
			case R.drawable.mkr_rate1:
			case R.drawable.mkr_rate2:
				color 	= Color.rgb(108, 58, 05);
				break;
			case R.drawable.mkr_na:
				color = Color.BLACK;
				break;
			default:
				Check.failed("unexpected drawable id, unknown marker: " + drawableId);
		}
		return color;
	}
	
	/**
	 * Returns (horizontal, vertical) fractions of the bitmap width and height. Example: the
	 * reservation group gives 25/42 ≈ 0.595 and 8/15 ≈ 0.533; the deal/sold-out group gives 0.5
	 * and 31/86 ≈ 0.36; any other id gives 0.5 and 27/70 ≈ 0.386.
	 */
	public static Pair<Double, Double> getCenterOffsets(final int drawableId) {
		
		Double offsetHorizontal = .5d;
		Double offsetVertical = 0d;
		switch (drawableId) {
			case R.drawable.mkr_reservation_pressed:	
			case R.drawable.mkr_reservation_rate_pressed:	
			case R.drawable.mkr_reservation_passive:
			case R.drawable.mkr_reservation:
			case R.drawable.mkr_reservation_rate_passive:
			case R.drawable.mkr_reservation_rate:
				offsetHorizontal = 25d / 42;
				offsetVertical = 8d / 15;
				break;
			case R.drawable.mkr_apr_sold_out_pressed:	
			case R.drawable.mkr_get_deal_pressed:	
			case R.drawable.mkr_apr_sold_out_passive:	
			case R.drawable.mkr_get_deal_passive:
			case R.drawable.mkr_get_deal:
			case R.drawable.mkr_apr_sold_out:
				offsetVertical = 31d / 86;
				break;
			default:
				offsetVertical = 27d / 70;
		}
		Pair<Double, Double> point = new Pair<Double, Double>(offsetHorizontal, offsetVertical);
		return point;
	}
	
	/**
	 * Fraction of the bitmap width text may span: 0.78 for the reservation group, 0.96 for every
	 * other id.
	 */
	public static double getPercentWidthPaintable(final int drawableId) {
		Double widthPercent = .96d;
		switch (drawableId) {
			case R.drawable.mkr_reservation_pressed:	
			case R.drawable.mkr_reservation_rate_pressed:	
			case R.drawable.mkr_reservation_passive:
			case R.drawable.mkr_reservation:
			case R.drawable.mkr_reservation_rate_passive:
			case R.drawable.mkr_reservation_rate:
				widthPercent = .78d;
				break;
		}
		return widthPercent;
	}
	
	private static Bitmap getStandard(final Context ctx) {
		final int ornt = ctx.getResources().getConfiguration().orientation;
		// Decodes again when nothing is cached or the configuration orientation has changed since
		// the last decode.
		if (DrawableAttributes.standard == null || DrawableAttributes.orientation != ornt) {
			DrawableAttributes.standard = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.mkr_na);
			DrawableAttributes.orientation =ornt; 
		}
		return DrawableAttributes.standard;
	}
	
	public static Pair<Integer, Integer> getStandardMarkerPixelDimensions(final Context ctx) {
		final Bitmap bitmap = getStandard(ctx);
		return new Pair<Integer, Integer>(bitmap.getWidth(), bitmap.getHeight());
	}
	
}
