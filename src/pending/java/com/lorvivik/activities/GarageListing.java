/*
 * Hosts a parking-garage list fragment and fills that fragment's existing arguments bundle from
 * the intent. On first creation it copies the parking sites, map area, destination and
 * service-area id set across, then tracks a "parking/list" page view. On recreation nothing is
 * copied again, and the fragment keeps its restored arguments. The action bar's up arrow finishes
 * the activity.
 */
package com.lorvivik.activities;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;

import com.lorvivik.R;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.tracking.ITracker;
import com.google.inject.Inject;

import java.util.HashSet;

/**
 * Holder for GarageListingFragment with no real work
 */
public class GarageListing extends BpActivity
{
    /**
     * Intent extra keys, reused unchanged as keys in the fragment's arguments bundle.
     */
    public	static final String	EXTRA_MAP_AREA			= "mapArea";
    public	static final String	EXTRA_DESTINATION		= "destination";
    public	static final String	EXTRA_GARAGE_SVCAREA_IDS= "garageSvcAreaIds";
    public	static final String	EXTRA_PARKING_SITES = "parkingSites";

    @Inject private	ITracker	tracker;
    
    /**
     * Set only on first creation from the intent; after recreation these fields stay null.
     */
    private ParkingSites parking;
    private Area 		 mapArea;

    @SuppressWarnings("unchecked")
	@Override public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_garage_listing);
		//-------------------------------------------------------------------------------------------------------------
		initActionBar();
		//-------------------------------------------------------------------------------------------------------------
		if (savedInstanceState == null)
		{
		    // getSerializableExtra returns null when the extra is absent, and that null is passed
		    // on to the fragment as is.
		    parking									= (ParkingSites)getIntent().getSerializableExtra(EXTRA_PARKING_SITES);	
		    mapArea 								= (Area)getIntent().getSerializableExtra(EXTRA_MAP_AREA);
			LatLng							destination				= (LatLng)getIntent().getSerializableExtra(EXTRA_DESTINATION);
			// The cast checks only the HashSet type at runtime, not its element type, hence the
			// unchecked-warning suppression on onCreate.
			HashSet<Integer>	saIds			= (HashSet<Integer>)getIntent().getSerializableExtra(EXTRA_GARAGE_SVCAREA_IDS);
		    //---------------------------------------------------------------------------------------------------------
		    initFragments(parking, mapArea, saIds, destination);
		    //---------------------------------------------------------------------------------------------------------
		    tracker.trackPageView("parking/list", null, null);
		}
    }

	//-----------------------------------------------------------------------------------------------------------------
	protected void initActionBar()
	{
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setTitle(getResources().getString(R.string.fl_list_view));
	}

	//-----------------------------------------------------------------------------------------------------------------
	private void initFragments(ParkingSites parking, Area dsplyArea, HashSet<Integer> saIds, LatLng destination)
	{
		Fragment	frg			= getFragmentManager().findFragmentById(R.id.gl_frgList);
		// Writes into the fragment's existing bundle, because setArguments cannot be called on a
		// fragment that is already added. The layout's fragment must therefore already carry a
		// non-null arguments bundle.
		Bundle		bdl			= frg.getArguments();		// set desired properties in existing bundle
		//================================================================================================================
		bdl.putSerializable(EXTRA_PARKING_SITES,parking);
		bdl.putSerializable(EXTRA_MAP_AREA,	 dsplyArea);
		bdl.putSerializable(EXTRA_GARAGE_SVCAREA_IDS, saIds);
		bdl.putSerializable(EXTRA_DESTINATION,	 destination);
		//================================================================================================================
	}

	//-----------------------------------------------------------------------------------------------------------------
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean	bProcessed	= true;
		//-------------------------------------------------------------------------------------------------------------
		switch (item.getItemId())
		{
			// Up just finishes, returning to whichever activity started this one.
			case android.R.id.home:	finish();
									break;

			// Any other item goes to the base class, whose result is returned.
			default:				bProcessed = super.onOptionsItemSelected(item);
									break;
		}
		//-------------------------------------------------------------------------------------------------------------
		return bProcessed;
	}

	//-----------------------------------------------------------------------------------------------------------------
}
