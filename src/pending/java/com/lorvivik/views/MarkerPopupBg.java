/*
 * Draws a speech-bubble background: a rounded rectangle with a small triangular arrow on one side,
 * filled and outlined. onSizeChanged and setArrowPosition both rebuild three pixel shapes through
 * calcGeometries: the body rectangle, a thin shim rectangle at the arrow's base, and the open
 * arrow path. onDraw paints them in a fixed order so the outline seems to run around the arrow
 * instead of across its base. The fill and eraser switch to pressed colours while the view is
 * pressed. setArrowPosition replaces the outline paint with one whose colour comes from a lookup
 * keyed by a marker background id.
 */
package com.lorvivik.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.lorvivik.R;
import com.lorvivik.overlays.ExtraInfo;

import java.util.HashMap;

public class MarkerPopupBg extends View {

    ////////////////////////////////////////////////////
	// constants
	////////////////////////////////////////////////////
    public enum ArrowPositioning { Top, Bottom, Left, Right };

	////////////////////////////////////////////////////
	// instance fields
	////////////////////////////////////////////////////
	private RectF			main;
	private RectF			shim; // used to obliterate stroke in tricky bits of main
	/**
	 * Open five-point path with shoulders at ±8dp and ±6dp from the arrow axis and the tip between
	 * them; filling it closes the base implicitly.
	 */
	private Path			arrow;
	
	private Paint			fill;
	private Paint			fillPressed;
	private Paint			stroke;
	private Paint			eraser;
	private Paint			eraserPressed;
	
	/**
	 * Display density, used by dp() to turn dp values into pixels; it is set once in the
	 * constructor.
	 */
	private float			density;
	/**
	 * Last size from onSizeChanged; setArrowPosition rebuilds the geometry from these, so they
	 * stay zero until the first size change.
	 */
	private int				width;
	private int				height;
	
	/**
	 * Defaults until setArrowPosition is called; onSizeChanged builds the geometry from whatever
	 * position and offset are stored here.
	 */
	private ArrowPositioning arrowPos			= ArrowPositioning.Bottom;
	private float			arrowOffset		= 0.5f;                      // relative horizontal offset along the line of the arrowhead
	
    ////////////////////////////////////////////////////
	// xml inflation constructor
	////////////////////////////////////////////////////
	public MarkerPopupBg(Context context, AttributeSet attrs) {
		super(context, attrs);
	
		final Resources resources	= context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
	
		density = metrics.density;
		
		initPaints();
	}

    ////////////////////////////////////////////////////
	// operations
	////////////////////////////////////////////////////
	@Override
	protected void drawableStateChanged() {
		// Pressed state chooses the fill and eraser paints in onDraw, so any state change forces a
		// redraw.
		invalidate();		
	}

	private void initPaints() {
	
		stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The outline starts in the daily-marker border colour; setArrowPosition later swaps in a
		// paint coloured for the marker's background.
		stroke.setColor(borderColors.get(R.drawable.mkr_daily));
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(strokeW());
		
		int bgPressedColor = getResources().getColor(R.color.marker_popup_background);
		fill= new Paint(Paint.ANTI_ALIAS_FLAG);
		fill.setColor(bgPressedColor);
		fill.setStyle(Paint.Style.FILL);

        int bgFillColorVisited = getResources().getColor(R.color.marker_popup_background_pressed);
		fillPressed= new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPressed.setColor(bgFillColorVisited);
		fillPressed.setStyle(Paint.Style.FILL);

		// Erasers use the same colours as the two fills so the erased shim blends into the body;
		// their width, strokeW()+dp(2) or 8 px at density 2, is twice the outline's, so the shim's
		// thick edge covers the outline on both sides of the body edge.
		eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
		eraser.setColor(bgPressedColor);
		eraser.setStyle(Paint.Style.STROKE);
		eraser.setStrokeWidth(strokeW() + dp(2));

		eraserPressed = new Paint(Paint.ANTI_ALIAS_FLAG);
		eraserPressed.setColor(bgFillColorVisited);
		eraserPressed.setStyle(Paint.Style.STROKE);
		eraserPressed.setStrokeWidth(strokeW() + dp(2));
	
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width 		= w;
		height 		= h;
		// Geometry is in pixels, so it has to be rebuilt for the new size, using the stored arrow
		// position.
		calcGeometries(w, h, arrowPos);
	}

	/**
	 * Dispatches on the arrow side; a null position matches no branch and leaves the previous
	 * shapes in place.
	 */
	private void calcGeometries(int w, int h, ArrowPositioning arrowPos) {
		if (arrowPos == ArrowPositioning.Bottom)
			calcGeometriesBottom(w,h);
		else if (arrowPos == ArrowPositioning.Top)
			calcGeometriesTop(w,h);
		else if (arrowPos == ArrowPositioning.Left)
			calcGeometriesLeft(w,h);
		else if (arrowPos == ArrowPositioning.Right)
			calcGeometriesRight(w,h);
	}

	private void calcGeometriesBottom(int w, int h) {
		// Example at density 2 with w=200, h=100 and offset 0.5: strokeHalfW is 2 and altitude(0)
		// is 16, so main is (2,2)-(198,82), inset by half a stroke so the outline stays inside the
		// view, with 16 px left below it for the arrow.
		main				=  new RectF(strokeHalfW(), 
				strokeHalfW(), 
				w	- strokeHalfW(), 
				h	- altitude(0) - strokeHalfW());		
		
		// In that example the shim spans x 92 to 108 and y 80 to 82: it is 1 dp tall, ends on
		// main's bottom edge, and is a stroke width narrower on each side than the arrow's 12 dp
		// base.
		shim			=  new RectF(arrowOffset*w - dp(6) + strokeW(), 
				h - altitude(1) - strokeHalfW(),
				arrowOffset*w + dp(6) - strokeW(), 
				h - altitude(0) - strokeHalfW());

		arrow			=  new Path();
		// The shoulders lie on main's bottom edge, so the arrow's own stroke redraws the border
		// from ±8dp to ±6dp beside the region the shim erased; the tip lands at (100,98), half a
		// stroke above the view's bottom.
		arrow.moveTo(	arrowOffset*w - dp(8),  h - altitude(0) - strokeHalfW());
		arrow.lineTo(	arrowOffset*w - dp(6),  h - altitude(0) - strokeHalfW());
		arrow.lineTo(	arrowOffset*w,  h  - strokeHalfW());
		arrow.lineTo(	arrowOffset*w + dp(6),  h - altitude(0) - strokeHalfW());
		arrow.lineTo(	arrowOffset*w + dp(8),  h -  altitude(0) -  strokeHalfW());
		
	}

	private void calcGeometriesTop(int w, int h) {
		// Mirror of the bottom case: main starts altitude(0) below the top, and the shim sits just
		// inside main's top edge, from altitude(0) to altitude(1) plus half a stroke.
		main				=  new RectF(strokeHalfW(), 
				altitude(0) + strokeHalfW(), 
				w	- strokeHalfW(), 
				h	- strokeHalfW());		
		
		shim			=  new RectF(arrowOffset*w - dp(6) + strokeW(), 
				altitude(0) + strokeHalfW(),
				arrowOffset*w + dp(6) - strokeW(), 
				altitude(1) + strokeHalfW());

		arrow			=  new Path();
		arrow.moveTo(	arrowOffset*w - dp(8),  altitude(0) + strokeHalfW());
		arrow.lineTo(	arrowOffset*w - dp(6),  altitude(0) + strokeHalfW());
		arrow.lineTo(	arrowOffset*w,  strokeHalfW());
		arrow.lineTo(	arrowOffset*w + dp(6),  altitude(0) + strokeHalfW());
		arrow.lineTo(	arrowOffset*w + dp(8),  altitude(0) + strokeHalfW());
		
	}

	private void calcGeometriesLeft(int w, int h) {
		// Left and right arrows are centred vertically at h/2 and ignore arrowOffset; h/2 is
		// integer division, so an odd height puts the axis half a pixel above centre.
		main				=  new RectF(altitude(0) + strokeHalfW(), 
				strokeHalfW(), 
				w	- strokeHalfW(), 
				h	- strokeHalfW());		
		
		shim			=  new RectF(altitude(0)   + strokeHalfW(), 
				h/2 - dp(6) + strokeW(),
				altitude(1)  + strokeHalfW(), 
				h/2 + dp(6) - strokeW());

		arrow			=  new Path();
		arrow.moveTo(	altitude(0) + strokeHalfW(), h/2 - dp(8));
		arrow.lineTo(	altitude(0) + strokeHalfW(), h/2 - dp(6));
		arrow.lineTo(	strokeHalfW(),  h/2);
		arrow.lineTo(	altitude(0) + strokeHalfW(), h/2 + dp(6));
		arrow.lineTo(	altitude(0) + strokeHalfW(), h/2 + dp(8));
		
	}

	private void calcGeometriesRight(int w, int h) {
		// Mirror of the left case, with every x measured back from w.
		main				=  new RectF(strokeHalfW(), 
				strokeHalfW(), 
				w	- altitude(0) - strokeHalfW(), 
				h	- strokeHalfW());		
		
		shim			=  new RectF(w	- altitude(1) - strokeHalfW(), 
				h/2 - dp(6) + strokeW(),
				w	- altitude(0) - strokeHalfW(), 
				h/2 + dp(6) - strokeW());

		arrow			=  new Path();
		arrow.moveTo(	w	- altitude(0) - strokeHalfW(), h/2 - dp(8));
		arrow.lineTo(	w	- altitude(0) - strokeHalfW(), h/2 - dp(6));
		arrow.lineTo(	w	- strokeHalfW(),  h/2);
		arrow.lineTo(	w	- altitude(0) - strokeHalfW(), h/2 + dp(6));
		arrow.lineTo(	w	- altitude(0) - strokeHalfW(), h/2 + dp(8));
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Order matters: the shim must be erased after the body outline and before the arrow fill
		// covers it, or the outline would cross the arrow's base.
		final Paint fillPaint;
		final Paint eraserPaint;
		
		if (isPressed()) {
			fillPaint = fillPressed;
			eraserPaint = eraserPressed;
		} else {
			fillPaint = fill;
			eraserPaint = eraser;
		}
		// fill first
		canvas.drawRoundRect(main, dp(10), dp(10), fillPaint);
		// then stroke
		canvas.drawRoundRect(main, dp(10), dp(10), stroke);
		// erase stroke in shim region
		canvas.drawRect(shim, eraserPaint);
		// arrowhead fill
		canvas.drawPath(arrow, fillPaint);
		// arrowhead stroke
		canvas.drawPath(arrow, stroke);
	}

	public void setArrowPosition(final ArrowPositioning pos, final Float offset, final ExtraInfo extra) {

		// offset is a Float that is unboxed for this comparison, so a null offset throws
		// NullPointerException; the geometry is rebuilt only when the side or offset changes.
		boolean recalcPath = arrowPos != pos || arrowOffset != offset;
		
		arrowPos 	= pos;
		arrowOffset = offset;
		
		if (recalcPath)	
			calcGeometries(width, height, pos);
		
		// A background id missing from borderColors makes get return null, and unboxing that to
		// int throws NullPointerException.
		int borderColor = borderColors.get(extra.background);

		// A fresh Paint replaces the outline paint; the new colour appears on the redraw requested
		// below.
		stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
		stroke.setColor(borderColor);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(strokeW());
		
		invalidate();
	}

	private float dp(float val){
		return density * val;
	}
	
	private float strokeW(){
		return dp(2);
	}
	
	/**
	 * Half the 2 dp stroke; insetting edges by this keeps a stroke centred on them inside the
	 * view.
	 */
	private float strokeHalfW(){
		return 0.5f * dp(2);
	}

	/**
	 * Arrow depth in pixels: ARROW_ALTITUDE plus extra dp, so at density 2 altitude(0) is 16 px
	 * and altitude(1) is 18 px.
	 */
	private float altitude(float plus) {
		return dp(ARROW_ALTITUDE + plus);
	}
	
	private final static int STROKE_WIDTH = 2; // integer DP
    private static final int ARROW_ALTITUDE = 8; // integer DP

    /**
     * Maps marker drawable resource ids to border colours; each active marker and its passive
     * variant share a colour, and the star drawable uses the same colour as the na markers.
     */
    @SuppressLint("UseSparseArrays")
	private static final HashMap<Integer, Integer> borderColors = new HashMap<Integer, Integer>();
	 
	 static {
		 // The colours are parsed once when the class loads, so the map is full before any
		 // instance looks up a colour; this class only reads it afterwards.
		 int colorRate1 = Color.parseColor("#F9EC00");
		 int colorRate2 = Color.parseColor("#FDB916");
		 int colorRate3 = Color.parseColor("#F7941D");
		 int colorRate4 = Color.parseColor("#F26522");
		 int colorRate5 = Color.parseColor("#F21212");
		 
		 int colorNa = Color.parseColor("#CAC6BF");
		 int colorYearly = Color.parseColor("#03111F");
		 int colorDaily = Color.parseColor("#55AA00");
		 int colorApr = Color.parseColor("#1C3FFD");
		 
		 //active markers 
		 borderColors.put(R.drawable.mkr_apr, colorApr);
		 borderColors.put(R.drawable.mkr_apr_sold_out, colorApr);
		 borderColors.put(R.drawable.mkr_daily, colorDaily);
		 borderColors.put(R.drawable.mkr_get_deal, colorRate1);
		 borderColors.put(R.drawable.mkr_na, colorNa);
		 borderColors.put(R.drawable.mkr_rate1, colorRate1);
		 borderColors.put(R.drawable.mkr_rate2, colorRate2);
		 borderColors.put(R.drawable.mkr_rate3, colorRate3);
		 borderColors.put(R.drawable.mkr_rate4, colorRate4);
		 borderColors.put(R.drawable.mkr_rate5, colorRate5);
		 borderColors.put(R.drawable.mkr_rate_metered, colorNa);
		 borderColors.put(R.drawable.mkr_rate_na, colorNa);
		 borderColors.put(R.drawable.mkr_reservation, colorApr);
		 borderColors.put(R.drawable.mkr_reservation_rate, colorApr);
		 borderColors.put(R.drawable.mkr_yearly, colorYearly);
		 
		 //passive markers
		 borderColors.put(R.drawable.mkr_apr_passive, colorApr);
		 borderColors.put(R.drawable.mkr_apr_sold_out_passive, colorApr);
		 borderColors.put(R.drawable.mkr_daily_passive, colorDaily);
		 borderColors.put(R.drawable.mkr_get_deal_passive, colorRate1);
		 borderColors.put(R.drawable.mkr_na_passive, colorNa);
		 borderColors.put(R.drawable.mkr_rate1_passive, colorRate1);
		 borderColors.put(R.drawable.mkr_rate2_passive, colorRate2);
		 borderColors.put(R.drawable.mkr_rate3_passive, colorRate3);
		 borderColors.put(R.drawable.mkr_rate4_passive, colorRate4);
		 borderColors.put(R.drawable.mkr_rate5_passive, colorRate5);
		 borderColors.put(R.drawable.mkr_rate_metered_passive, colorNa);
		 borderColors.put(R.drawable.mkr_rate_na_passive, colorNa);
		 borderColors.put(R.drawable.mkr_reservation_passive, colorApr);
		 borderColors.put(R.drawable.mkr_reservation_rate_passive, colorApr);
		 borderColors.put(R.drawable.mkr_yearly_passive, colorYearly);

		//colors for star markers
		 borderColors.put(R.drawable.star, colorNa);
	}


}
