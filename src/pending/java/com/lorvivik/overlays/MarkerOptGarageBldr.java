/*
 * Composes a garage map marker: the constructor takes cached base art for a drawable id and a
 * blank bitmap of its size; build paints the base, fits the garage's rate text onto it and returns
 * MarkerOptions with that bitmap, the position and an ExtraInfo title. Layout fractions come from
 * DrawableAttributes by drawable id.
 */
package com.lorvivik.overlays;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lorvivik.R;
import com.renleto.core.data.GarageDly;
import com.renleto.core.data.GarageMly;
import com.renleto.core.data.IGarage;
import com.renleto.core.types.Pair;
import com.renleto.core.util.Check;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.regex.Pattern;

public class MarkerOptGarageBldr implements IMarkerOptBldr {

	/**
	 * Starting text sizes in sp for daily and monthly garages; fitting shrinks from here in steps
	 * of 2.
	 */
	private static final int DEFAULT_TEXT_SP_DAILY		= 20;
	private static final int DEFAULT_TEXT_SP_MONTHLY	= 18;
	private static final int TOTAL_LEFT_RIGHT_PADDING	= 8;
	private static final Pattern rgxSpace 				=  Pattern.compile(" ");
	
	/**
	 * Decoded base bitmaps keyed by drawable id and shared by all instances; entries are added
	 * here and not removed.
	 */
	@SuppressLint("UseSparseArrays")
	private static final HashMap<Integer, Bitmap> bitMaps = new HashMap<Integer, Bitmap>();
	
	protected final Context context;
	public final IGarage garage;
	private final int drawableId;
	private final Bitmap base;
	private final Bitmap marker;
	private final Pair<Double, Double> textCenter;
	private final Paint textColor;
	
	public MarkerOptGarageBldr(final Context ctx, final int drawableId, final IGarage g, final int color){
		super();
		// Must be set before getBaseBitmap, which subclasses override and which reads the context
		// to decode.
		this.context = ctx;
		this.garage = g;
		this.drawableId = drawableId;
		this.base = getBaseBitmap(drawableId);
		this.marker = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
		this.textCenter = calcTextCenterOffsets(drawableId, this.marker);
		this.textColor = new Paint();
	    this.textColor.setAntiAlias(true);
	    this.textColor.setColor(color);
	}
	
	public IGarage getGarage() {
		return this.garage;
	}

	@Override
	public int getDrawableId() {
		return this.drawableId;
	}
	
	private Pair<Double, Double> calcTextCenterOffsets(final int drawableId, final Bitmap marker) {
		final Pair<Double, Double> offsets = DrawableAttributes.getCenterOffsets(drawableId);
		final Double x = marker.getWidth() * offsets.first;
		final Double y = marker.getHeight() * offsets.second;
		final Pair<Double, Double> textCenterCoords = new Pair<Double, Double>(x, y);
		return textCenterCoords;
	}
	
	protected Bitmap getBaseBitmap(final int drawableId) {
		Bitmap bitmap = bitMaps.get(drawableId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
			bitMaps.put(drawableId, bitmap);
		}
		return bitmap;
	}

	protected int initializeDefaultTextSize(final IGarage g) {
		int textSp;
		if (g instanceof GarageDly) {
			textSp = DEFAULT_TEXT_SP_DAILY;
		} else {
			if (g instanceof GarageMly) {
				textSp = DEFAULT_TEXT_SP_MONTHLY;
			} else {
				throw new IllegalArgumentException("unknow garage type");
			}
		}
		return textSp;
	}
	
	@Override
	public MarkerOptions build() {
		
		final Canvas canvas = new Canvas(this.marker);
		canvas.drawBitmap(this.base, new Matrix(), null);
		
		int textSp = initializeDefaultTextSize(this.garage);
        final float scale = this.context.getResources().getDisplayMetrics().density;
        
        // The na and rate_metered families, in all three variants, show the art alone with no
        // text.
        if (this.drawableId != R.drawable.mkr_na && this.drawableId != R.drawable.mkr_na_pressed && this.drawableId != R.drawable.mkr_na_passive
         && this.drawableId != R.drawable.mkr_rate_metered && this.drawableId != R.drawable.mkr_rate_metered_pressed && this.drawableId != R.drawable.mkr_rate_metered_passive) {     
			// The rate text is split on single spaces: no space gives one line, one space gives
			// two lines; more pieces, including empty ones from doubled spaces, reach
			// Check.failed.
			final String[] lines = formMarkerText(this.garage);
			if (lines.length == 1) {
				drawSingleLineText(lines, canvas, textSp, scale);
			} else {
				if (lines.length == 2) {
					drawDualLineText(lines, canvas, textSp, scale);
				} else {
					Check.failed("we currently only support singe and dual line marker displays");
				}
			}
        } 
		
		// The title carries id -1, the marker type from getMarkerType and this drawable id for
		// ExtraInfo to parse.
		final MarkerOptions mkrOptns = new MarkerOptions()
		.position(this.garage.getPosition().toMapsLatLng())
		.icon(BitmapDescriptorFactory.fromBitmap(this.marker))
		.title(ExtraInfo.encode(-1, getMarkerType(), this.drawableId));
		
		//anchor only when needed!
		final Pair<Double, Double> offsets = DrawableAttributes.getCenterOffsets(this.drawableId);
		// Only off-center art is anchored, at its text center horizontally and its bottom edge;
		// for example, the reservation group anchors at about 0.595, 1.0.
		if (offsets.first < .49d || offsets.first > .51) {
			mkrOptns.anchor(offsets.first.floatValue(), 1.0f);
		}
        
        return mkrOptns;
	}
	
	@Override
	public MarkerType getMarkerType() {
		return MarkerType.Garage;
	}

	/**
	 * Sets the paint to textSize times density in pixels and retries 2 sp smaller until the text
	 * is strictly narrower than the paintable width minus padding, throwing at 0 sp. Example: 100
	 * px wide at density 2 allows 96 − 16 = 80 px. The paint keeps the fitted size for drawing.
	 */
	private Rect calibrateTextSizeHorizontal(final Bitmap bm, final Paint paint, final String price, final int textSize, final float scale) {
		if (textSize <= 0) { throw new IllegalArgumentException("unable to scale to negative sizes"); }
		paint.setTextSize((int) (textSize * scale));
		Rect r = new Rect();
		paint.getTextBounds(price, 0, price.length(), r);
		final double bitmapWorkingWidth = (bm.getWidth() * DrawableAttributes.getPercentWidthPaintable(this.drawableId)) - (TOTAL_LEFT_RIGHT_PADDING * scale); 
		if (!(bitmapWorkingWidth > r.width())) {
			r = calibrateTextSizeHorizontal(bm, paint, price, textSize - 2,  scale);
		}
		return r;
	}

	/**
	 * Same shrinking loop, but two lines must fit: two-thirds of the height (integer division)
	 * minus 6 dp must exceed twice the text height. Example: height 90 at density 2 gives 60 − 12
	 * = 48, so each line must be under 24 px.
	 */
	private Rect calibrateTextSizeVertical(final Bitmap bm, final Paint paint, final String price, final int textSize, final float scale) {
		if (textSize <= 0) { throw new IllegalArgumentException("unable to scale to negative sizes"); }
		paint.setTextSize((int) (textSize * scale));
		Rect r = new Rect();
		paint.getTextBounds(price, 0, price.length(), r);
		final int effectiveHeight = bm.getHeight() * 2 / 3; 
		if (!(effectiveHeight - (6f * scale) > r.height() * 2)) {
			r = calibrateTextSizeVertical(bm, paint, price, textSize - 2,  scale);
		}
		return r;
	}			

	/**
	 * Only the first line is fitted, and only by height; the second is measured and drawn at the
	 * paint size that fitting left behind.
	 */
	protected void drawDualLineText(final String[] lines, final Canvas canvas, final int defaultTextSp, final float scale) {
		//first line
        final Rect r1 = calibrateTextSizeVertical(this.marker, this.textColor, lines[0], defaultTextSp, scale);
        // The first baseline sits 1 px above the text center, so that line rises above it; the
        // second line's baseline sits its own height plus 1 px under the center.
        Double lineYHrzntCenter = this.textCenter.second - 1; 
        Double lineXHrzntCenter = this.textCenter.first - Double.valueOf(r1.width()) / 2;
        canvas.drawText(lines[0], lineXHrzntCenter.floatValue(), lineYHrzntCenter.floatValue(), this.textColor);
        
        //second line
        final Rect r2 = new Rect();
        this.textColor.getTextBounds(lines[1], 0, lines[1].length(), r2);
        lineYHrzntCenter = this.textCenter.second + r2.height() + 1;
        lineXHrzntCenter = this.textCenter.first - Double.valueOf(r2.width()) / 2;
        canvas.drawText(lines[1], lineXHrzntCenter.floatValue(), lineYHrzntCenter.floatValue(), this.textColor);
	}

	protected void drawSingleLineText(final String[] lines, final Canvas canvas, final int defaultTextSp, final float scale) {
		final String price = lines[0];
        final Rect r = calibrateTextSizeHorizontal(this.marker, this.textColor, price, defaultTextSp, scale);
        // Offsets by the bounds' left and bottom because text bounds are measured from the drawing
        // origin on the baseline. Example: center (50, 30), width 40, height 20, left 2, bottom 0
        // gives origin (28, 40).
        final Double textX = this.textCenter.first - (Double.valueOf(r.width()) / 2) - r.left;
        final Double textY = this.textCenter.second + (Double.valueOf(r.height()) / 2) - r.bottom;
        canvas.drawText(price, textX.floatValue(), textY.floatValue(), this.textColor);
	}

	protected String[] formMarkerText(final IGarage g) {
		return rgxSpace.split(g.getRate().toString());
	}
	
	/**
	 * Hash and equals use the drawable id and the garage; the getClass comparison keeps a mask
	 * builder from equalling a plain one with the same fields.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + drawableId;
		result = prime * result + ((garage == null) ? 0 : garage.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MarkerOptGarageBldr other = (MarkerOptGarageBldr) obj;
		if (drawableId != other.drawableId)
			return false;
		if (garage == null) {
			if (other.garage != null)
				return false;
		} else if (!garage.equals(other.garage))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return this.garage.toString();
	}
	
}
