/*
 * Fourth upgrade page: inflates frg_upgrade_page4 with attachToRoot false, as the pager adds the
 * view to its container.
 */
package com.lorvivik.fragments.upgrade;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvivik.R;

public class Page4 extends Fragment {
	
	/**
	 * A public no-argument constructor is required so Android can re-instantiate this fragment.
	 */
	public Page4() {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_upgrade_page4, container, false);
        return rootView;       
    }
	
	@Override 
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
	}
	
}
