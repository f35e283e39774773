/*
 * Third upgrade page, showing the frg_upgrade_page3 layout; the view is inflated detached and left
 * for the pager to attach.
 */
package com.lorvivik.fragments.upgrade;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvivik.R;

public class Page3 extends Fragment {
	
	/**
	 * Keep this public no-argument constructor: the framework needs it to rebuild the fragment
	 * after state loss.
	 */
	public Page3() {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_upgrade_page3, container, false);
        return rootView;       
    }
	
	@Override 
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
	}
	
}
