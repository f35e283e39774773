/*
 * Shows a list of facility detail entries passed in as a JSON array string in the intent extra.
 * onCreate sets the layout and makes the action bar's Up button finish the activity. It then
 * parses the array and inflates one item view per object into the container, filling the item's
 * first text view with the upper-cased title and its second with the text after <br/> tags become
 * spaces.
 */
package com.lorvivik.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivik.R;
import com.renleto.core.util.Check;
import com.google.inject.Inject;

import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AprMoreDetails extends BpActivity {
	
	protected static final Pattern htmlBr = Pattern.compile("\\s*<br\\s*/>\\s*");

	@Inject private Check check;

	public final static String EXTRA_FACILITY_DETAILS = "facilityDetails";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_apr_more_details);
		
		initActionBar();
		initDisplay();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rslt = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				// This is called when the Home (Up) button is pressed in the Action Bar.
				finish();
				rslt = true;
				break;
			default:
				rslt = super.onOptionsItemSelected(item);
				break;
		}
		return rslt;
	}
	
	private void initActionBar() {
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		
		bar.setTitle(getResources().getString(R.string.amd_more_details));
	}

	private void initDisplay() {
		JSONArray data = getFacilityDetails();
		ViewGroup lay = (ViewGroup) findViewById(R.id.amd_layContainer);
		LayoutInflater inf = getLayoutInflater();
		
		try {
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
					
				inf.inflate(R.layout.vw_apr_more_details_item, lay);
				// inflate with a root attaches the item and returns the root, so the new item is
				// fetched as the container's last child; the item layout must hold the title and
				// text views as children 0 and 1.
				ViewGroup vg = (ViewGroup) lay.getChildAt(lay.getChildCount() - 1);
				TextView txtTitle = (TextView) vg.getChildAt(0);
				txtTitle.setText(obj.getString("title").toUpperCase(Locale.US));
				TextView txtText = (TextView) vg.getChildAt(1);
				txtText.setText(extractTextField(obj));
			}
		} catch (JSONException e) {
			check.fail(e.getMessage());
		}
	}
	
	private String extractTextField(JSONObject obj) {
		// A missing "text" gives an empty string; "Open <br /> 24h" becomes "Open 24h" because the
		// whitespace around the tag is matched too.
		return htmlBr.matcher(obj.optString("text")).replaceAll(" ");
	}

	private JSONArray getFacilityDetails() {
		String json = getIntent().getStringExtra(EXTRA_FACILITY_DETAILS);
		check.expect(json != null, "missing expected facility details parameter");
		
		JSONArray arr;
		try {
			arr = new JSONArray(json);
		} catch (JSONException e) {
			check.fail("failed: " + e.getMessage());
			arr = new JSONArray();
		}
		return arr;
	}

}
