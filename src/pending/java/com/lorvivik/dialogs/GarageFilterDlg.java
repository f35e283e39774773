/*
 * Presents a garage filter popup whose checkboxes and height fields are loaded from a
 * GarageDataPrefs by initControls. The popup is positioned horizontally around a pixel anchor that
 * survives state saves. Callers read the user's choices back as a new GarageDataPrefs through
 * getRequiredAmenities, and validate returns readable error messages for the height fields. The
 * change handlers keep at least one box of each self/valet and indoor/outdoor pair checked, and
 * check the height box whenever either height field holds text. Each Views instance looks the
 * widgets up afresh from the current content view.
 */
package com.lorvivik.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lorvivik.R;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.prefs.GarageDataPrefs;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;

import java.util.ArrayList;
import java.util.List;

public class GarageFilterDlg extends Dialog
{

	/**
	 * Bundle key under which the anchor offset is saved and restored.
	 */
	private class State
	{
		public static final String OFFSET_LEFT = "offsetLeft";
	}

	/**
	 * Horizontal anchor in screen pixels. initPosition centres the popup content on it where the
	 * screen width allows.
	 */
	private int offsetLeft;

	public GarageFilterDlg(Context context, Maybe<ServiceArea> sa, GarageDataPrefs reqAmenities, RateStructure rs, int anchor)
	{
		super(context, R.style.SliderActivity);
		setContentView(R.layout.dlg_garage_filter);
		// Keeps the soft keyboard hidden when the popup opens, even though it contains text
		// fields.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		offsetLeft = anchor;
		initControls(reqAmenities, sa,rs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A saved offset replaces the constructor's anchor, so a recreated dialog keeps its
		// position.
		if (savedInstanceState != null) {
			offsetLeft = savedInstanceState.getInt(State.OFFSET_LEFT);
		}
		initPosition(offsetLeft);
	}

	@Override
	public Bundle onSaveInstanceState()
	{
		Bundle bdl = super.onSaveInstanceState();
		bdl.putInt(State.OFFSET_LEFT, offsetLeft);
		return bdl;
	}

	/**
	 * Builds the filter result from the current widget states. Clearance is stored in total
	 * inches, and 0 means no height limit.
	 */
	public GarageDataPrefs getRequiredAmenities()
	{
		Views vs = new Views();

		Integer clearance;
		if (!vs.chkMaxHeight.isChecked())
			clearance = 0;
		else {
			// Non-numeric text throws NumberFormatException here, because, unlike validate, this
			// method does not catch it.
			Integer feet = readRawFeet(vs.edtFt);
			Integer inches = readRawInches(vs.edtIn);
			Check.expected(feet >= 0, "feet value out of range");
			Check.expected(!(inches < 0 || inches > 11), "inches out of range");
			// For example, 6 ft and 8 in gives 6*12+8 = 80.
			clearance = (feet * 12) + inches;
		}

		GarageDataPrefs.CarClassification carClass;
		if (vs.chkSuv.isChecked())
			carClass = GarageDataPrefs.CarClassification.MiniVan;
		else
			carClass = GarageDataPrefs.CarClassification.Standard;

		return (new GarageDataPrefs(
			vs.chkValet.isChecked(),
			vs.chkSelf.isChecked(),
			vs.chkIndoor.isChecked(),
			vs.chkOutdoor.isChecked(),
            vs.chkNoCashOnly.isChecked(),
            vs.chkElec.isChecked(),
			carClass,
			clearance
		));
	}
	
	/**
	 * An empty field counts as 0, and any other text is parsed as a plain integer.
	 */
	private int readRawFeet(EditText edtFeet)
	{
		final int feet;
		String feetStr = edtFeet.getText().toString();
		if (feetStr.length() == 0)
			feet = 0;
		else {
			feet = Integer.parseInt(feetStr);
		}
		
		return feet;
	}
	
	/**
	 * An empty field reads as 0, just as it does for feet.
	 */
	private int readRawInches(EditText edtIn)
	{
		final int inches;
		String inchesStr = edtIn.getText().toString();
		if (inchesStr.length() == 0)
			inches = 0;
		else
			inches = Integer.parseInt(inchesStr);
		
		return inches;
	}

	/**
	 * Checks the height fields only when the height box is checked, and collects one message per
	 * problem. An empty list means the input is acceptable. The self/valet and indoor/outdoor
	 * pairs are only asserted, because the change handlers keep one box of each pair checked.
	 */
	public List<String> validate()
	{
		ArrayList<String> es = new ArrayList<String>();

		Views vs = new Views();
		if (vs.chkMaxHeight.isChecked()) {
			
			try {
				final int feet = readRawFeet(vs.edtFt);
				final int inches = readRawInches(vs.edtIn);

				// Both fields empty or both zero means no height was entered.
				if (feet + inches == 0) {
					es.add("Max height values have not yet be set");
				}
				if (inches < 0 || inches > 11) {
					es.add("The inches value should be between 0 and 11");
				}
			} catch (NumberFormatException e) {
				es.add("Please enter numerical values for feet and inches");
			}
		}
		
		Check.expected(vs.chkValet.isChecked() || vs.chkSelf.isChecked(), "invalid self / valet parking choices");
		Check.expected(vs.chkIndoor.isChecked() || vs.chkOutdoor.isChecked(), "invalid indoor / outdoor parking choices");

		return es;
	}

	/**
	 * Places the popup content horizontally. If centring it on the anchor would run past the right
	 * screen edge, it is aligned to the right. If it would run past the left edge, the layout
	 * default is kept. Otherwise the left margin is anchor minus half width, so an anchor of 500
	 * px with a half width of 200 px gives a margin of 300. Layouts without the bottom pointer
	 * view skip positioning entirely.
	 */
	private void initPosition(double offsetL) 
	{
		View pointer = findViewById (R.id.mf_imgPointerBottom);
		if (pointer != null) {
	        DisplayMetrics metrics = new DisplayMetrics();
	        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

	        ViewGroup box = (ViewGroup) findViewById(R.id.mf_layFilter);
	        View chld = box.getChildAt(0);
	        double chldHalfW = Double.valueOf(getOwnerActivity().getResources().getDimension(R.dimen.std_tablet_popup_wnd_half_width));
	        if (offsetL + chldHalfW > metrics.widthPixels) {
	        	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chld.getLayoutParams();
	        	lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

	        } 
	        else if (offsetL - chldHalfW < 0) {
	        	// do nothing
	        }
	        else {
	        	RelativeLayout.LayoutParams cps = (RelativeLayout.LayoutParams) chld.getLayoutParams();
	        	cps.leftMargin = Double.valueOf((offsetL - chldHalfW)).intValue();
	        }
	    }

	}

	/**
	 * Copies the saved preferences into the widgets and hides the controls that do not apply to
	 * this rate structure or service area.
	 */
	private void initControls(GarageDataPrefs reqAmenities, Maybe<ServiceArea> sa, RateStructure rs)
	{
		Views vs = new Views();
		
		vs.chkValet.setChecked(reqAmenities.valetParking);
		vs.chkSelf.setChecked(reqAmenities.selfParking);
		
		vs.chkIndoor.setChecked(reqAmenities.indoorGarages);
		vs.chkOutdoor.setChecked(reqAmenities.outdoorLots);
		vs.chkNoCashOnly.setChecked(reqAmenities.noCashOnlyLots);
		// The no-cash-only filter is not offered for monthly rates.
		if (rs == RateStructure.Monthly) {
			vs.chkNoCashOnly.setVisibility(View.GONE);
		}
		vs.chkElec.setChecked(reqAmenities.electricCharging);

		vs.chkSuv.setChecked(reqAmenities.carClassification == GarageDataPrefs.CarClassification.MiniVan);

        // The SUV option is hidden when a present service area does not collect SUV rate data.
        for (ServiceArea svcArea : sa) {
            if (!svcArea.collectsDataOnSuvRates()) {
                vs.chkSuv.setVisibility(View.GONE);
            }
        }

		// Clearance is split back into feet and inches, so 80 shows 6 ft 8 in. An exact 72 shows 6
		// ft and leaves the inches field blank.
		if (reqAmenities.clearancesAbove.intValue() == 0) {
			vs.chkMaxHeight.setChecked(false);
		} else {
			vs.chkMaxHeight.setChecked(true);

			Integer ft = reqAmenities.clearancesAbove.intValue()/12;
			vs.edtFt.setText(ft.toString());
			Integer in = reqAmenities.clearancesAbove.intValue()%12;
			if (in.intValue() > 0) 
				vs.edtIn.setText(in.toString());
		}
		// Hide misc filters for airports.
        for (ServiceArea svcArea : sa) {
            if (svcArea.getType() == ServiceArea.Type.A) {
                findViewById(R.id.mf_imgMiscFilters).setVisibility(View.GONE);
                findViewById(R.id.mf_layMiscFilters).setVisibility(View.GONE);
            }
        }
	}

	/**
	 * Looks up each widget when it is constructed, so a new instance is needed after the content
	 * view changes.
	 */
	private class Views
	{
		public final CheckBox 
			chkValet = (CheckBox) findViewById (R.id.mf_chkValetParking),
			chkSelf= (CheckBox) findViewById (R.id.mf_chkSelfParking),
			chkIndoor= (CheckBox) findViewById (R.id.mf_chkIndoorGarages),
			chkOutdoor= (CheckBox) findViewById (R.id.mf_chkOutdoorLots),
            chkNoCashOnly = (CheckBox) findViewById(R.id.mf_chkNoCashOnly),
			chkElec= (CheckBox) findViewById (R.id.mf_chkElectricCharging),
			chkSuv= (CheckBox) findViewById (R.id.mf_chkSuvMiniVan),
			chkMaxHeight= (CheckBox) findViewById (R.id.mf_chkMaxHeight)
			;

		public final EditText 
			edtFt = (EditText) findViewById (R.id.mf_edtFt),
			edtIn = (EditText) findViewById (R.id.mf_edtIn)
			;
	}
	
	/**
	 * Checks the height box exactly when the feet or inches field has any text.
	 */
	public void onClearanceChanged ()
	{
		EditText edtFt = (EditText) findViewById (R.id.mf_edtFt);
		EditText edtIn = (EditText) findViewById (R.id.mf_edtIn);
		CheckBox chkMaxHeight= (CheckBox) findViewById (R.id.mf_chkMaxHeight);
		chkMaxHeight.setChecked( edtFt.getText().length() +edtIn.getText().length() > 0 ); 
	}

	/**
	 * Unchecking self parking forces valet on, so that at least one parking type always stays
	 * selected.
	 */
	public void onSelfChanged (Boolean checked)
	{
		if (!checked) {
			CheckBox chkValet= (CheckBox) findViewById (R.id.mf_chkValetParking);
			chkValet.setChecked(true);
		}
	}

	/**
	 * Unchecking valet forces self parking on, so at least one of the pair stays checked.
	 */
	public void onValetChanged (Boolean checked)
	{
		if (!checked) {
			CheckBox chkSelf= (CheckBox) findViewById (R.id.mf_chkSelfParking);
			chkSelf.setChecked(true);
		}
	}
	
	/**
	 * Unchecking indoor forces outdoor on, so at least one of indoor and outdoor stays checked.
	 */
	public void onIndoorChanged (Boolean checked)
	{
		if (!checked) {
			CheckBox chkOutdoor= (CheckBox) findViewById (R.id.mf_chkOutdoorLots);
			chkOutdoor.setChecked(true);
		}
	}
	
	/**
	 * Unchecking outdoor forces indoor on, mirroring onIndoorChanged.
	 */
	public void onOutdoorChanged (Boolean checked)
	{
		if (!checked) {
			CheckBox chkIndoor= (CheckBox) findViewById (R.id.mf_chkIndoorGarages);
			chkIndoor.setChecked(true);
		}
	}
}
