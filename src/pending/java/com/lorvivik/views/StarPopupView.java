/*
 * A frame layout that stacks a popup background under a foreground holding a name text, then
 * sizes, places and points the popup from layout data. doLayout drives it: it sets the frame's
 * size and margins in its parent, shifts the foreground clear of the arrow's side, then hands the
 * arrow side and offset to the background so it can redraw.
 */
package com.lorvivik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvivik.R;
import com.lorvivik.overlays.ExtraInfo;

public class StarPopupView extends FrameLayout {

	public StarPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflation order sets child order: the background becomes child 0, which doLayout casts
		// to MarkerPopupBg, and later children draw on top of it.
		LayoutInflater inflater = 
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// render background first
		inflater.inflate(R.layout.vw_marker_popup_bg, this, true);
		
		// then content on top of it
		inflater.inflate(R.layout.vw_star_popup_fg, this, true);
	}
	
	/**
	 * Returns this so calls can be chained.
	 */
	public StarPopupView initializeText(final String starName, final ExtraInfo extra) {
		TextView txtAddr = (TextView)findViewById(R.id.dsmp_txtAddress);
		txtAddr.setText(starName);

		return this;
	}
	
	public void doLayout(final GaragePopupView.LayoutData layoutData, final ExtraInfo extra) {
		// The frame's new size takes effect on the next layout pass, and the background's
		// onSizeChanged then rebuilds its shapes from the arrow position stored by the call below.
		positionAndSizeContainer(layoutData);
		positionTextContent(layoutData.arrowPos, extra);
		
		MarkerPopupBg popupBg = (MarkerPopupBg)getChildAt(0);
		popupBg.setArrowPosition(layoutData.arrowPos, layoutData.arrowOffset, extra);
	}

	private void positionTextContent(final MarkerPopupBg.ArrowPositioning arrowPos, final ExtraInfo extra) {
		View layFg = findViewById(R.id.dsmp_layForeground);
		LayoutParams params = (LayoutParams)layFg.getLayoutParams();
		
		// The same dimension that positionAndSizeContainer adds to the frame's size, so this
		// margin reserves that added strip.
		final int arrowAltitude = getResources().getDimensionPixelSize(R.dimen.marker_popup_arrow_altitude);
		
		// reset margins; they position the text content clear of the arrow
		params.rightMargin = 0;
		params.topMargin = 0;
		params.leftMargin = 0;
		params.bottomMargin = 0;
		
		if (arrowPos == MarkerPopupBg.ArrowPositioning.Bottom) {
			params.bottomMargin = arrowAltitude;
		} else if (arrowPos == MarkerPopupBg.ArrowPositioning.Top) {
			params.topMargin = arrowAltitude;
		} else if (arrowPos == MarkerPopupBg.ArrowPositioning.Left) {
			params.leftMargin = arrowAltitude;  
		} else {
			// Any side not matched above, Right included, gets a right margin.
			params.rightMargin = arrowAltitude;
		}
		
	}

	private void positionAndSizeContainer(GaragePopupView.LayoutData layoutData) {
		// Copies the current params into RelativeLayout params, so the parent is expected to be a
		// RelativeLayout; the margins from layoutData place the popup.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getLayoutParams());
		
		int widthPx;
		int heightPx;
		final int arrowAltitude = getResources().getDimensionPixelSize(R.dimen.marker_popup_arrow_altitude);
		
		// The arrow adds its depth along its own axis; for example, a nominal size of 200x100 px
		// with altitude 16 gives 200x116 for Top or Bottom and 216x100 for Left or Right.
		if (layoutData.arrowPos == MarkerPopupBg.ArrowPositioning.Bottom || 
				layoutData.arrowPos == MarkerPopupBg.ArrowPositioning.Top) {
			widthPx = getResources().getDimensionPixelSize(R.dimen.marker_popup_width_nominal);
			heightPx = getResources().getDimensionPixelSize(R.dimen.marker_popup_height_nominal) + arrowAltitude;
		} else {
			widthPx = getResources().getDimensionPixelSize(R.dimen.marker_popup_width_nominal) + arrowAltitude;
			heightPx = getResources().getDimensionPixelSize(R.dimen.marker_popup_height_nominal);
		}
		
		params.width = widthPx;
		params.height = heightPx;
		params.leftMargin = layoutData.marginLeft;
		params.topMargin = layoutData.marginTop;

		setLayoutParams(params);
	}
}
