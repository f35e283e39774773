/*
 * Downloads the monthly specials for the service area passed in the intent, shows them in a
 * two-level expandable list with checkboxes, and hands the chosen ids to the registration screen.
 * Once the window is attached, a posted call to requestPageData dims the interface and starts a
 * DownloadMonthlySpecialsAsyncTask; the activity is the task's callback, and both outcomes restore
 * the interface, then either bind a new SpecialsListAdapter or show an alert. onPause cancels a
 * download still in flight, and onResume starts it again. The adapter keeps the selected ids and
 * the expanded sub-group titles in sets, so this state survives the rebuilding of row views, and
 * onClickNext reads the selection from it.
 */
package com.lorvivik.activities;

import android.app.ActionBar;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvivik.R;
import com.lorvivik.util.Alert;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.data.MonthlySpecial;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.tasks.DownloadMonthlySpecialsAsyncTask;
import com.renleto.core.tasks.IApiTaskCallbacks;
import com.renleto.core.tasks.TaskExtras;
import com.renleto.core.tracking.ITracker;
import com.renleto.core.util.Strings;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MonthlySpecialsSelect extends BpActivity implements IApiTaskCallbacks<List<MonthlySpecial>> {

	private static final String TAG = MonthlySpecialsSelect.class.getSimpleName();
	private static final String TAG_ALERT_DLG = TAG + ".alertDlg";
	/**
	 * Request code for the registration screen; onActivityResult treats any other request code as
	 * unknown and closes this screen.
	 */
	private static final int MONTHLY_SPECIALS_REQ = 23;

	public static final String EXTRA_DESTINATION = "destination";

	private AsyncTask<ServiceArea, Void, ApiResponse<List<MonthlySpecial>, Void>> taskDownload;
	@Inject
	@Named("Alert")
	private DialogFragment alertDlg;
	@Inject
    private ITracker tracker;
	@Inject
	private IHttpApi api;

	private ServiceArea destination;
	private SpecialsListAdapter adapter;
	/**
	 * Set only when onPause really cancels a task; cancel returns false once the task has finished
	 * or was already cancelled. It marks an interrupted download for onResume to restart.
	 */
	private boolean downloadPausedBeforeFinish;

	private Views views;

	/**
	 * The field initializers call findViewById, so a Views instance can only be built after
	 * setContentView; onCreate keeps that order.
	 */
	private class Views {
		public ViewGroup layInterfaceArea = (ViewGroup) findViewById(R.id.msp_layInterfaceArea);
		public ProgressBar imgRotatingWheel = (ProgressBar) findViewById(R.id.msp_pgbLoading);
		public ExpandableListView lstSpecials = (ExpandableListView)findViewById(R.id.msp_lstSpecials);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_monthly_specials_select);
		destination = (ServiceArea) getIntent().getSerializableExtra(EXTRA_DESTINATION);
		initActionBar();
		views = new Views();

		// Tracked only on a fresh start, not when the activity is recreated from saved state.
		if (savedInstanceState == null) {
			tracker.trackPageView("/monthlySpecials/list", null, null);
		}
	}

	protected void initActionBar() {
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setTitle(getResources().getString(R.string.ms_monthly_special_deals));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// cancel(false) does not interrupt the worker thread, but AsyncTask then skips
		// onPostExecute, so the interrupted download is repeated on resume.
		if (taskDownload != null && taskDownload.cancel(false)) {
			downloadPausedBeforeFinish = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (downloadPausedBeforeFinish) {
			downloadPausedBeforeFinish = false;
			requestPageData(destination);
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MONTHLY_SPECIALS_REQ) {
			// RESULT_OK means registration finished, so this screen closes; RESULT_CANCELED keeps
			// it open; any other result code throws.
			if (resultCode == RESULT_OK) {
				// registration completed, close this screen.
				finish();
			} else if (resultCode == RESULT_CANCELED) {
				// do nothing, stay on this screen.
			} else {
				throw new IllegalArgumentException("unexpected result code");
			}
		} else {
			Log.e(TAG, "returned from unknown activity, terminating"); // this shouldn't happen.
			finish();
		}
	}
	
	public void onClickReturnToMap(View view) {
		finish();
	}

	public void onClickNext(View view) {
		// The adapter is null until the first successful download, so an empty set stands in and
		// leads to the "make a selection" alert.
		Set<Integer> ids = adapter == null ? new HashSet<Integer>() : adapter.getSelectedIds();
		if (ids.isEmpty()) {
			Alert.show(this, alertDlg, TAG_ALERT_DLG, "Error", "Please make a selection first");
		} else {
            tracker.trackPageView("/monthlySpecials/register", null, null);
			goToMonthlySpecialsRequestActivity(ids);
		}
	}
	
	private void goToMonthlySpecialsRequestActivity(Set<Integer> ids) {
		Intent intent = new Intent(this, MonthlySpecialsRegister.class);
		// The literal key has the same text as EXTRA_DESTINATION.
		intent.putExtra("destination", destination);
		// Set.toString gives text such as "[3, 7]", and the substring drops the brackets to leave
		// "3, 7", with ", " between ids in HashSet iteration order. The set is never empty here,
		// because onClickNext checks that first.
		String csvIds = ids.toString();
		csvIds = csvIds.substring(1, csvIds.length()-1);
		intent.putExtra("specialsIds", csvIds);
		startActivityForResult(intent, MONTHLY_SPECIALS_REQ);
	}

	@Override
	public void onHttpRequestSuccess(List<MonthlySpecial> payload, TaskExtras extras) {
		// Re-enables the interface before the list is bound; each success replaces the adapter, so
		// any earlier selection is dropped.
		goToStateProcessingFinish();
		adapter = new SpecialsListAdapter(payload);
		views.lstSpecials.setAdapter(adapter);
	}

	@Override
	public void onHttpRequestFailure(List<String> errs, int responseCode, TaskExtras extras) {
		goToStateProcessingFinish();
		// Only the first error message is shown.
		Alert.show(this, alertDlg, TAG_ALERT_DLG, "Error", errs.get(0));
	}

	/**
	 * Reverses goToStateProcessingStart: it enables the interface area, plays the fade-in
	 * animation resource and removes the spinner from layout.
	 */
	private void goToStateProcessingFinish() {
		views.layInterfaceArea.setEnabled(true);
		Animation a = AnimationUtils.loadAnimation(this, R.anim.fade_in_from_halfalpha);
		views.layInterfaceArea.startAnimation(a);
		views.imgRotatingWheel.setVisibility(View.GONE);
	}

	/**
	 * Disables the interface area, plays the fade-out animation resource and shows the spinner
	 * while a download runs.
	 */
	private void goToStateProcessingStart() {
		views.layInterfaceArea.setEnabled(false);
		Animation a = AnimationUtils.loadAnimation(this, R.anim.fade_out_to_halfalpha);
		views.layInterfaceArea.startAnimation(a);
		views.imgRotatingWheel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The Handler is bound to the thread running this callback, so the download starts on a
		// later pass of its message queue rather than inside the attach call; every attach
		// triggers a new download.
		new Handler().post(new Runnable() {
			public void run() {
				requestPageData(destination);
			}});
	}
	
	/**
	 * Replaces any earlier task reference with the new one, which is what onPause checks and
	 * cancels.
	 */
	private void requestPageData(ServiceArea dest) {
		goToStateProcessingStart();
		taskDownload = new DownloadMonthlySpecialsAsyncTask(this, api).execute(dest);
	}

	/**
	 * Top-level groups are the downloaded specials. Each child position is one sub-group, drawn as
	 * a single row that holds a header and a checkbox for each of the sub-group's own children.
	 * Checked ids and expanded sub-group titles are kept in sets because every row is rebuilt from
	 * scratch; expansion is keyed by title text, so sub-groups with the same title share it.
	 */
	private class SpecialsListAdapter extends BaseExpandableListAdapter {
		private List<MonthlySpecial> specials;
		private Set<Integer> selectedIds = new HashSet<Integer>();
		private Drawable expandedGraphic;
		private Drawable collapsedGraphic;
		/**
		 * Screen density, used by scaleToInt to turn dp sizes into pixels.
		 */
		private float scale = getResources().getDisplayMetrics().density;
		private static final int GROUP_ITEM_HEIGHT = 47;
		private Set<String> expandedSubGroups = new HashSet<String>();
		
		public SpecialsListAdapter(List<MonthlySpecial> items) {
			specials = items;
			preLoadGraphics();
		}
		
		
		private void preLoadGraphics()
		{
			Resources resources = getResources();
			expandedGraphic = resources.getDrawable(R.drawable.expander_ic_maximized);
			collapsedGraphic = resources.getDrawable(R.drawable.expander_ic_minimized);
		}

		
		public Set<Integer> getSelectedIds() {
			return selectedIds;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return specials.get(groupPosition).getChildAt(childPosition); // return children of the sub group
		}

		/**
		 * Ids are plain positions; hasStableIds reports true for them.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition; // children of the sub group
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return specials.get(groupPosition).getChildren().size(); // size of the sub group
		}

		@Override
		public Object getGroup(int groupPosition) {
			return specials.get(groupPosition);  // the group
		}

		@Override
		public int getGroupCount() {			
			// num top level groups
			return specials.size();	
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition; // top level groups
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		private TextView mkGroupView() {
			LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, scaleToInt(GROUP_ITEM_HEIGHT,scale));
			TextView textView = new TextView(MonthlySpecialsSelect.this);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setPadding(scaleToInt(48,scale), 0, 0, 0);
			textView.setTextColor(0xFF000000);
			return textView;
		}

		private int scaleToInt(int val, float scale)
		{
			// Multiplies and truncates toward zero: 47 dp at density 1.5 gives 70.5, stored as 70
			// px.
			return ((Float) (val * scale)).intValue();
		}


		private CheckBox mkSpecialCheckBox(MonthlySpecial subGrp, MonthlySpecial child) {
			CheckBox ckb = new CheckBox(MonthlySpecialsSelect.this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Checkboxes are indented only under a titled sub-group; untitled ones have no header
			// to indent from.
			if (subGrp.getNodeText().length()!=0)
			{		
				lp.setMargins(scaleToInt(24,scale), 0, 0, 0);
			}
			ckb.setLayoutParams(lp);
			ckb.setText(child.getNodeText());
			ckb.setMinHeight(scaleToInt(56,scale));
			// Restores the checked state from selectedIds on the rebuilt view. This happens before
			// the listener is attached, so the restore does not trigger it.
			if (selectedIds.contains(child.getId())) {
				ckb.setChecked(true);
			}
			// The tag carries the child's id so the shared listener can add or remove it in
			// selectedIds without holding the child.
			ckb.setTag(child.getId());
			ckb.setPadding(scaleToInt(24,scale), 0, 0, 0);
			ckb.setTextSize(11);
			ckb.setTextColor(0xFF000000);
			ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						selectedIds.add((Integer)buttonView.getTag());
					} else {
						selectedIds.remove((Integer)buttonView.getTag());
					}
				}
			});
			return ckb;
		}
		
		
		/**
		 * convertView is never reused: a fresh layout is inflated on every call, which is why
		 * checked and expanded states are re-applied from the sets.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			  
			LinearLayout lay = (LinearLayout) li.inflate(R.layout.vw_specials_group, parent,false);
			MonthlySpecial subGroup = configureBaseSubGroupView(groupPosition, childPosition, lay);
			
			// Every checkbox for the sub-group's children goes into the list container, which is
			// the row's second child.
			LinearLayout content = (LinearLayout)lay.getChildAt(1); // 0 is the header, 1 is the list
			for (MonthlySpecial child : subGroup.getChildren()) {
				CheckBox ckb = mkSpecialCheckBox(subGroup, child);
				content.addView(ckb);
			}			
			return lay;
		}

		private MonthlySpecial configureBaseSubGroupView(int groupPosition, int childPosition, LinearLayout lay) {
			ViewGroup subGroupItem = (ViewGroup)lay.getChildAt(0); // header for the expander.
			TextView subGroupTitle = (TextView)subGroupItem.getChildAt(1); // label for the expander.
			MonthlySpecial subGroup = specials.get(groupPosition).getChildAt(childPosition); // handle on the object.
		
			// An untitled sub-group hides its header and always shows its checkboxes, so it cannot
			// be collapsed.
			if (subGroup.getNodeText().length()==0)	// no header for the sub group, is default.	
			{			
				subGroupItem.setVisibility(View.GONE); // turn off the expansion widget on views.
				lay.getChildAt(1).setVisibility(View.VISIBLE);			// always visible, pure text.		
			} else {			
				subGroupTitle.setText(subGroup.getNodeText()); // add text for the label on the expander.
	
				setExpanderClickHandler(subGroupItem);

				String subGrpTitle = subGroup.getNodeText().toString();
				// Re-applies a saved expansion; the collapsed branch leaves the header image as
				// inflated and its tag unset, which the click handler reads as collapsed.
				if (expandedSubGroups.contains(subGrpTitle)) {
					ImageView img = (ImageView)subGroupItem.getChildAt(0); // graphic image for the expander.
					img.setTag("expand");
					img.setImageDrawable(expandedGraphic);
					lay.getChildAt(1).setVisibility(View.VISIBLE);
				} else {
					lay.getChildAt(1).setVisibility(View.GONE);
				}
			}
			return subGroup;
		}

		private void setExpanderClickHandler(ViewGroup subGroupItem) {
			subGroupItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewGroup item = (ViewGroup)v;
					ImageView img = (ImageView)item.getChildAt(0); // graphic image for the expander.
					TextView title = (TextView)item.getChildAt(1); // label for the expander.
					String tag = (String)img.getTag();
					// A blank or missing tag counts as collapsed. The spelling "colapse" has to
					// match the tag written a few lines below.
					if (Strings.isBlank(tag) || "colapse".equals(tag))
					{
						img.setTag("expand");
						img.setImageDrawable(expandedGraphic);
						// v.getParent() is the row layout, whose second child is the checkbox
						// list.
						showCheckBoxes(v.getParent());
						// The header's title text is the key of the expansion state restored in
						// configureBaseSubGroupView.
						expandedSubGroups.add(title.getText().toString());
					} else {
						img.setTag("colapse");
						img.setImageDrawable(collapsedGraphic);
						hideCheckBoxes(v.getParent());
						expandedSubGroups.remove(title.getText().toString());
					}
				}
			});
		}


		private void showCheckBoxes(ViewParent layout) {
			LinearLayout lay = (LinearLayout)layout;
			lay.getChildAt(1).setVisibility(View.VISIBLE); // get the list, make it visible.
		}
		
		
		private void hideCheckBoxes(ViewParent layout) {
			LinearLayout lay = (LinearLayout)layout;
			lay.getChildAt(1).setVisibility(View.GONE); // get the list, make it gone.
		}


		/**
		 * Group rows are built in code on every call, with a fixed scaled height and left padding,
		 * and no view is recycled.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			TextView textView = mkGroupView();
			textView.setText(specials.get(groupPosition).getNodeText());
			return textView;
		}
	}

}
