/*
 * Hosts a reservation form fragment declared in the layout and passes it the intent extras
 * "garage", "parkingSites" and "serviceArea" by writing them into that fragment's existing
 * arguments bundle. The Up button finishes the screen with RESULT_CANCELED.
 */
package com.lorvivik.activities;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.lorvivik.R;

import java.io.Serializable;

public class ReservationPreConfirm extends BpActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reservation_pre_confirm);
		initActionBar();

		// Only on a fresh start; after recreation the fragment comes back with its saved
		// arguments.
		if (savedInstanceState == null) {
			initFragment();
		}
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
			case android.R.id.home:
				setResult(RESULT_CANCELED);
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
    }

	private void initFragment() {
		Intent intent = getIntent();
		Fragment f = getFragmentManager().findFragmentById(R.id.arpc_form);
		// Writes into the bundle the fragment already holds, so the fragment sees the extras under
		// the same three keys.
		Bundle args = f.getArguments();
		Serializable garage = intent.getSerializableExtra("garage");
		args.putSerializable("garage", garage);
		Serializable parking = intent.getSerializableExtra("parkingSites");
		args.putSerializable("parkingSites", parking);
		Serializable serviceArea = intent.getSerializableExtra("serviceArea");
		args.putSerializable("serviceArea", serviceArea);
	}

	private void initActionBar() {
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		String title = getResources().getString(R.string.rpc_dialog_title); 
		bar.setTitle(title);
	}
}
