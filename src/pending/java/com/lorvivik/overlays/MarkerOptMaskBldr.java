/*
 * Garage marker variant drawn over the pressed form of the art: it keeps the parent's text
 * fitting, drawing and anchoring, and changes only where the base bitmap comes from and the marker
 * type. Text offsets, paintable width and the no-text check still use the unpressed id passed in,
 * while the bitmap size follows the pressed art.
 */
package com.lorvivik.overlays;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvivik.R;
import com.renleto.core.data.IGarage;
import com.renleto.core.util.Check;

import java.util.HashMap;

public class MarkerOptMaskBldr extends MarkerOptGarageBldr implements IMarkerOptBldr {

	/**
	 * Separate from the parent's cache because here an unpressed id maps to its pressed bitmap;
	 * sharing the key space would mix the two.
	 */
	@SuppressLint("UseSparseArrays")
	private static final HashMap<Integer, Bitmap> bitMaps = new HashMap<Integer, Bitmap>();
	
	
	public MarkerOptMaskBldr(final Context ctx, final int drawableId, final IGarage g, final int color) {
		super(ctx, drawableId, g, color);
	}

	/**
	 * Runs inside the parent constructor, which assigns context before calling it; the static
	 * cache is already initialized by then.
	 */
	@Override
	protected Bitmap getBaseBitmap(final int drawableId) {
		Bitmap bitmap = bitMaps.get(drawableId);
		if (bitmap == null) {
			// Cached under the requested id but decoded from its pressed counterpart.
			bitmap = BitmapFactory.decodeResource(super.context.getResources(), getPressedDrawableId(drawableId));
			bitMaps.put(drawableId, bitmap);
		}
		return bitmap;
	}
	
	/**
	 * Active ids map to their _pressed art and _passive ids map to themselves. Example: mkr_rate3
	 * gives mkr_rate3_pressed, while mkr_rate3_passive stays mkr_rate3_passive.
	 */
	private int getPressedDrawableId(final int id) {
		int pressedId;
		switch (id) {
			case R.drawable.mkr_get_deal: pressedId = R.drawable.mkr_get_deal_pressed; break;
			case R.drawable.mkr_get_deal_passive: pressedId = R.drawable.mkr_get_deal_passive; break;
			case R.drawable.mkr_rate1: pressedId = R.drawable.mkr_rate1_pressed; break;
			case R.drawable.mkr_rate1_passive: pressedId = R.drawable.mkr_rate1_passive; break;
			case R.drawable.mkr_rate2: pressedId = R.drawable.mkr_rate2_pressed; break;
			case R.drawable.mkr_rate2_passive: pressedId = R.drawable.mkr_rate2_passive; break;
			case R.drawable.mkr_rate3: pressedId = R.drawable.mkr_rate3_pressed; break;
			case R.drawable.mkr_rate3_passive: pressedId = R.drawable.mkr_rate3_passive; break;
			case R.drawable.mkr_rate4: pressedId = R.drawable.mkr_rate4_pressed; break;
			case R.drawable.mkr_rate4_passive: pressedId = R.drawable.mkr_rate4_passive; break;
			case R.drawable.mkr_rate5: pressedId = R.drawable.mkr_rate5_pressed; break;
			case R.drawable.mkr_rate5_passive: pressedId = R.drawable.mkr_rate5_passive; break;
			case R.drawable.mkr_daily: pressedId = R.drawable.mkr_daily_pressed; break;
			case R.drawable.mkr_daily_passive: pressedId = R.drawable.mkr_daily_passive; break;
			case R.drawable.mkr_yearly: pressedId = R.drawable.mkr_yearly_pressed; break;
			case R.drawable.mkr_yearly_passive: pressedId = R.drawable.mkr_yearly_passive; break;
			case R.drawable.mkr_reservation: pressedId = R.drawable.mkr_reservation_pressed; break;
			case R.drawable.mkr_reservation_passive: pressedId = R.drawable.mkr_reservation_passive; break;
			case R.drawable.mkr_reservation_rate: pressedId = R.drawable.mkr_reservation_rate_pressed; break;
			case R.drawable.mkr_reservation_rate_passive: pressedId = R.drawable.mkr_reservation_rate_passive; break;
			case R.drawable.mkr_rate_metered: pressedId = R.drawable.mkr_rate_metered_pressed; break;
			case R.drawable.mkr_rate_metered_passive: pressedId = R.drawable.mkr_rate_metered_passive; break;
			case R.drawable.mkr_na: pressedId = R.drawable.mkr_na_pressed; break;
			case R.drawable.mkr_na_passive: pressedId = R.drawable.mkr_na_passive; break;
			case R.drawable.mkr_rate_na: pressedId = R.drawable.mkr_rate_na_pressed; break;
			case R.drawable.mkr_rate_na_passive: pressedId = R.drawable.mkr_rate_na_passive; break;
			case R.drawable.mkr_apr: pressedId = R.drawable.mkr_apr_pressed; break;
			case R.drawable.mkr_apr_passive: pressedId = R.drawable.mkr_apr_passive; break;
			case R.drawable.mkr_apr_sold_out: pressedId = R.drawable.mkr_apr_sold_out_pressed; break;
			case R.drawable.mkr_apr_sold_out_passive: pressedId = R.drawable.mkr_apr_sold_out_passive; break;
			// Any other id, including one already _pressed, goes to Check.failed and yields -1 if
			// that call returns.
			default: Check.failed("missing presssed version of marker"); pressedId = -1;
		}
		return pressedId;
	}

	/**
	 * Build encodes this into the title, so ExtraInfo read back from a mask marker reports Mask,
	 * not Garage.
	 */
	@Override
	public MarkerType getMarkerType() {
		return MarkerType.Mask;
	}
	
}
