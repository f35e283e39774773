/*
 * Lists parking garages for a map area in a sortable table. When the activity is created, the
 * fragment reads its arguments, starts a DownloadGaragesAsyncTask for an expanded area, and
 * subscribes to the service-area index. The task calls back onHttpRequestSuccess, which filters
 * the garages, wraps them as ListItems, sorts them in TableData and binds a new
 * FacilitiesListAdapter. Header clicks re-sort TableData and rebind, and row clicks open a detail
 * activity chosen from the garage's service areas. The task and the subscriptions are cancelled in
 * onDestroy.
 */
package com.lorvivik.fragments.garagelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvivik.R;
import com.lorvivik.activities.BpActivity;
import com.lorvivik.activities.GarageDetailApt;
import com.lorvivik.activities.GarageDetailDly;
import com.lorvivik.activities.GarageDetailMly;
import com.lorvivik.db.IServiceAreas;
import com.lorvivik.util.Partitioner;
import com.renleto.core.IOrgConfig;
import com.renleto.core.api.Api;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.data.GarageDly;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.ServiceAreaIndex;
import com.renleto.core.data.extra.GarageList;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.extra.Token;
import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.enums.MapMode;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.filter.ByGarageCharacteristics;
import com.renleto.core.tasks.DownloadGaragesAsyncTask;
import com.renleto.core.tasks.IApiTaskCallbacks;
import com.renleto.core.tasks.TaskExtras;
import com.renleto.core.tracking.ITracker;
import com.renleto.core.types.IFn;
import com.renleto.core.types.Pair;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ListFragment extends Fragment implements com.renleto.core.tasks.IApiTaskCallbacks<List<?>> {

	private static final String TAG = ListFragment.class.getSimpleName();
	private static final String TAG_ALERT_DLG = TAG + ".alertDlg";
	/**
	 * Bin count passed to the Partitioner that mapListItems builds over the rates of marked
	 * garages.
	 */
	private static final int BIN_COUNT = 5;
	/**
	 * Key of the service-area-index subscription in the subscriptions map.
	 */
	public static final int SUB_SVC_AREA_IDX = 10;

    /**
     * Live subscriptions by key; each one still active is unsubscribed in onDestroy.
     */
    @SuppressLint("UseSparseArrays") private HashMap<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();
    
    @Inject private IHttpApi api;
	/**
	 * One injected dialog instance serves every failure; onHttpRequestFailure replaces its
	 * arguments each time.
	 */
	@Inject @Named("Alert") private DialogFragment alertDlg;
	@Inject private Check check;
	@Inject private IOrgConfig orgCfg;
    @Inject private IServiceAreas tblSvcAreas;
    @Inject private ITracker tracker;
    
	private DownloadGaragesAsyncTask task;
	private TableData td;
	private ParkingSites parking;
    /**
     * Set by the subscription from initSubscriptions; it stays null until the index arrives, and
     * onSelectListItem requires it.
     */
    private ServiceAreaIndex svcAreaIdx;
    
	public static final String ATTR_PARKING_SITES = "parkingSites";
	public static final String ATTR_MAP_AREA = "mapArea";
	public static final String ATTR_GARAGE_SVCAREA_IDS = "garageSvcAreaIds";
	public static final String ATTR_DESTINATION = "destination";

	private Area _mapArea;
	
	/**
	 * Reads the area from the arguments once and caches it, so later changes to that argument are
	 * not seen.
	 */
	public Area getMapArea() {
		if( _mapArea == null ) {
			_mapArea = (Area)getArguments().getSerializable(ATTR_MAP_AREA);
		}
		return _mapArea;
	}
	
	/**
	 * The download covers this larger area, while filterByPrefsAndMapArea keeps only garages
	 * inside the unexpanded map area.
	 */
	public Area getExpandedMapArea() {
		Area mapArea = getMapArea();
		int nLevels = orgCfg.mapQueryAreaExpansionFactor(); 
		return mapArea.zoomOut(nLevels);
	}
	
	public enum SortBy { Distance, TotalPrice };
	/**
	 * Initial sort; it is replaced by the saved one on restore and then passed to TableData.
	 */
	private ListFragment.SortBy defaultSort = ListFragment.SortBy.Distance;
	private HashSet<Integer> garageSvcAreaIds;
	
	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		BpActivity bpActivity = (BpActivity)activity;
		Injector inj = bpActivity.getInjector();
		inj.injectMembers(this);
	}
	
	/**
	 * An empty Bundle is set up front so getArguments() is not null; callers put the ATTR_ values
	 * into it.
	 */
	public ListFragment() {
		setArguments(new Bundle());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_garage_list, container, false);
	}
	
	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The saved sort must be restored before TableData is built below, because TableData takes
		// the sort at construction.
		if( savedInstanceState != null ) {
			String sort = savedInstanceState.getString(State.SORT_BY);
			this.defaultSort = ListFragment.SortBy.valueOf(sort);
		}
		
		this.parking = (ParkingSites)getArguments().getSerializable(ATTR_PARKING_SITES);
		Area mapArea = getMapArea();
		Area reqArea = getExpandedMapArea();
		this.garageSvcAreaIds = (HashSet<Integer>)getArguments().getSerializable(ATTR_GARAGE_SVCAREA_IDS);
		LatLng destination = (LatLng)getArguments().getSerializable(ATTR_DESTINATION);
		this.td = new TableData(destination, defaultSort);
		
		this.task = new DownloadGaragesAsyncTask(this, api);
		// The Token is built for the expanded area, and results come back through
		// onHttpRequestSuccess or onHttpRequestFailure.
		this.task.execute(parking, mapArea, reqArea, new Token(MapMode.Garages, reqArea, garageSvcAreaIds), false);
		// The handlers look up views through the activity, so the fragment's layout must already
		// be in the activity's view tree.
		initHandlers();
		initSubscriptions();
	}
	
	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved by enum name so onActivityCreated can rebuild it with SortBy.valueOf.
		outState.putString(ListFragment.State.SORT_BY, td.currentSort.toString());
	}
	
	private class State { private static final String SORT_BY = "sortBy"; }

    /**
     * Subscribes to interesting sequences.
     */
    private void initSubscriptions() {
        Observable<ServiceAreaIndex> pubSvcArea = this.tblSvcAreas.indexAll(Api.Io.Async);
        // The index is delivered on the main thread, so svcAreaIdx is written on the same thread
        // that reads it in onSelectListItem.
        Subscription s = pubSvcArea.observeOn(AndroidSchedulers.mainThread())
                .subscribe( new Action1<ServiceAreaIndex>() {
                        @Override public void call(ServiceAreaIndex idx) { svcAreaIdx = idx; } } );
        this.subscriptions.put( SUB_SVC_AREA_IDX, s );
    }
	
	private void initHandlers() {
		Activity ctx = getActivity();
		View txtDist = ctx.findViewById(R.id.fl_txtDistance);
		View txtPrice = ctx.findViewById(R.id.fl_txtTotalPrice);
		txtDist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListFragment.this.onClickDistanceHeader(v);
			}});
		txtPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListFragment.this.onClickTotalPriceHeader(v);
			}});
		
        final ListView listView = (ListView)ctx.findViewById(R.id.fl_lstFacilities);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	ListItem item = (ListItem)listView.getItemAtPosition( position );
                onSelectListItem( item ); } });
	}
	
	@Override public void onDestroy() {
		super.onDestroy();
		if( task != null ) {
			// cancel(false) asks the task to stop without interrupting a download already running.
			task.cancel(false);
		}
        for (Subscription s : this.subscriptions.values()) {
            if (!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
	}
	
    @Override
	public void onHttpRequestSuccess(List<?> payload, TaskExtras extras) {
		List<IGarage> gs = (List<IGarage>) payload;
		// Filtering uses the unexpanded map area, which drops the extra garages fetched for the
		// expanded request area.
		List<IGarage> filtered = filterByPrefsAndMapArea(gs, parking, getMapArea());
		Pair<List<ListItem>, Partitioner<IGarage>> viewData = mapListItems(filtered);
    	// setData sorts the list by the current sort before storing it, so the adapter bound next
    	// sees ordered rows.
    	td.setData(viewData.first);
    	td.setBins(viewData.second);
    	bindDataToList();
    	setHeaderIcons(td.currentSort);
	}
	
	@Override
	public void onHttpRequestFailure(List<String> errs, int responseCode, TaskExtras extras) {
		Activity ctx = getActivity();
		if( ctx != null ) {
			FragmentManager mgr = ctx.getFragmentManager();
			// An alert left from an earlier failure is removed first, so only one alert with this
			// tag is shown.
			Fragment frg = mgr.findFragmentByTag(TAG_ALERT_DLG);
			if( frg != null ) {
				FragmentTransaction tx = mgr.beginTransaction();
				tx.remove(frg);
				tx.commit();
			}
			
			Bundle bundle = new Bundle();
			bundle.putString("title", "Error");
			// Only the first error message is shown.
			bundle.putString("message", errs.get(0));
			alertDlg.setArguments(bundle);
			alertDlg.show(ctx.getFragmentManager(), TAG_ALERT_DLG);
		}
	}
    
	public void onClickDistanceHeader(View vw) {
		SortBy sort = td.getCurrentSort();
		// The click acts only when the other sort is active and data has arrived; before the
		// download finishes, getData() is null and the click is ignored.
		if( SortBy.TotalPrice == sort && td.getData() != null ) {
			td.sort(SortBy.Distance);
			bindDataToList();
	    	setHeaderIcons(SortBy.Distance);
		} }
	
	public void onClickTotalPriceHeader(View vw) {
		SortBy sort = td.getCurrentSort();
		if( SortBy.Distance == sort && td.getData() != null ) {
			td.sort(SortBy.TotalPrice);
			bindDataToList();
	    	setHeaderIcons(SortBy.TotalPrice);
		} }
    
	public void onSelectListItem(ListItem item) {
		// The index arrives asynchronously, so a click before it has loaded fails this check.
		check.expect(this.svcAreaIdx != null, "missing the service area index");
		
		IGarage g = item.getGarage();
		// One detail activity is started, and one page view tracked, for each service area id the
		// garage lists.
		for (Integer id : g.getServiceAreaId()) {
            ServiceArea sa = svcAreaIdx.getServiceArea(id);
            Intent i;
            // Type C areas open the daily or the monthly detail screen, depending on whether the
            // garage is a GarageDly; any other type opens GarageDetailApt.
            if (sa.getType() == ServiceArea.Type.C) {
                Class<?> c = g instanceof GarageDly ? GarageDetailDly.class : GarageDetailMly.class;
                i = new Intent(getActivity(), c);
            } else {
                i = new Intent(getActivity(), GarageDetailApt.class);
            }
            
    		i.putExtra("parkingSites", parking);
    		i.putExtra("currentGarage", g);
            i.putExtra("serviceArea", sa);
    		startActivity(i);
            tracker.trackPageView("/garage/detail", parking, g);
		}
	}
	
	/**
	 * A garage is kept only if it passes the ByGarageCharacteristics filter built from the parking
	 * preferences, lies inside mapArea, and passes isNotNAGarage; input order is kept.
	 */
	protected List<IGarage> filterByPrefsAndMapArea(List<IGarage> gs, ParkingSites prking, Area mapArea) {
		GarageList temp = new GarageList();
		ByGarageCharacteristics filter = new ByGarageCharacteristics(prking);
		for (IGarage g : gs) {
			if( filter.run(g) && mapArea.encloses(g.getPosition()) && isNotNAGarage(g) ) {
				temp.add(g);
			}
		}
		return temp;
	}
	
	private boolean isNotNAGarage(IGarage g) {
		boolean ok = true;
		// A garage is rejected only when its nominal rate is null and its missing-rate code is
		// neither -1000 nor -11; a garage that has a nominal rate is always kept.
		boolean isNA = g.getRate().getNominalRate() == null && ((g.getRate().getMissingRateCode() != -1000) && (g.getRate().getMissingRateCode() != -11));
		return !isNA && ok;
	}
	
	/**
	 * Builds one ListItem per garage and, separately, the list of garages whose markers get
	 * colored, which feeds the Partitioner.
	 */
	private Pair<List<ListItem>, Partitioner<IGarage>> mapListItems(List<IGarage> gs) {
		List<IGarage> coloredMkrGarages = new ArrayList<IGarage>();
		List<ListItem> ls = new ArrayList<ListItem>();
		for (IGarage g : gs) {
			ls.add(new ListItem(g, parking.rateStructure, check));
			for (Integer n : g.getServiceAreaId()) {
				// With a Daily rate structure, ids below 1000 other than 9 qualify; with Monthly,
				// any id below 1000 qualifies; other rate structures add nothing. A garage is
				// added once per qualifying id: ids {5, 9, 1200} add it once under Daily and twice
				// under Monthly.
				if( n < 1000 && parking.rateStructure == RateStructure.Daily && n != 9 ) {
					coloredMkrGarages.add(g);
				} else if( n < 1000 && parking.rateStructure == RateStructure.Monthly ) {
					coloredMkrGarages.add(g);
				}
			}
		}
		
		// Partitioning is by each garage's maximum rate.
		IFn<IGarage, Double> fn = new IFn<IGarage, Double>() {
            @Override public Double run(IGarage g) {
                return g.getRate().getMaxRate();
            }
		};
		Partitioner<IGarage> p = new Partitioner<IGarage>(coloredMkrGarages, fn, BIN_COUNT);
		return new Pair<List<ListItem>, Partitioner<IGarage>>(ls, p);
	}
	
	/**
	 * A fresh adapter is created on every bind; this is how sort changes reach the ListView,
	 * because the adapter keeps no data-set observers.
	 */
	private void bindDataToList() {
		Activity ctx = getActivity();
		LatLng destination = (LatLng)getArguments().getSerializable(ATTR_DESTINATION);
        ListAdapter adapter = new FacilitiesListAdapter(ctx, td, destination);
        ListView list = (ListView)ctx.findViewById(R.id.fl_lstFacilities);
        list.setAdapter(adapter);
	}
	
	private void setHeaderIcons(SortBy currentSort) {
		Activity ctx = getActivity();
		TextView txtDistance = (TextView)ctx.findViewById(R.id.fl_txtDistance);
		TextView txtPrice = (TextView)ctx.findViewById(R.id.fl_txtTotalPrice);
		// The header of the active sort gets the grey background and the other header gets white.
		int bg = this.getResources().getColor(android.R.color.white);
		int bgEmph = this.getResources().getColor(R.color.background_grey);
		if( currentSort == SortBy.Distance ) {
			txtDistance.setBackgroundColor(bgEmph);
			txtPrice.setBackgroundColor(bg);
		} else if( currentSort == SortBy.TotalPrice ) {
			txtPrice.setBackgroundColor(bgEmph);
			txtDistance.setBackgroundColor(bg);
		} else {
			throw new IllegalArgumentException("invalid sortby parameter");
		}
	}
	
	/**
	 * Holds the rows, their current sort, the target point for distance sorting, and the
	 * Partitioner used for row colors; the list is sorted in place.
	 */
	public static class TableData {
		private LatLng targetLoc;
		private SortBy currentSort;
		private List<ListItem> gs;
		private Partitioner<IGarage> bins;
		
		public TableData(LatLng point, SortBy sort) { targetLoc = point; currentSort = sort; }
		public List<ListItem> getData() { return gs; }
		public void setData(List<ListItem> garages) {
			// Sorts the caller's list in place, then keeps a reference to that same list.
			Collections.sort(garages, mkComparator());
			gs = garages; }
		public Partitioner<IGarage> getBins() { return bins; }
		public void setBins(Partitioner<IGarage> p) { bins = p; }
		public SortBy getCurrentSort() { return currentSort; }
		public void sort(SortBy sortBy) {
			// The list is re-sorted only when the order actually changes.
			if( sortBy != currentSort ) {
				currentSort = sortBy;
				Collections.sort(gs, mkComparator()); } }
		
		private Comparator<ListItem> mkComparator() {
			Comparator<ListItem> c;
			if( currentSort == SortBy.Distance ) {
				c = new DistanceComparator(targetLoc); }
			else if( currentSort == SortBy.TotalPrice ) {
				c = new TotalPriceComparator(); }
			else { throw new IllegalArgumentException("error in setData sort implementation"); }
			return c; } }
	
	/**
	 * Orders rows by the natural order of their rates, ascending.
	 */
	public static class TotalPriceComparator implements Comparator<ListItem>, Serializable {
		private static final long serialVersionUID = -4748298737959278924L;
		@Override public int compare(ListItem g1, ListItem g2) { return g1.getRate().compareTo(g2.getRate()); } }
	
	public static class DistanceComparator implements Comparator<ListItem>, Serializable {
		private static final double RADIANS = Math.PI / 180.0;
		private static final long serialVersionUID = 6354075220277678943L;
		private LatLng targetLoc;
		
		public DistanceComparator(LatLng pnt) { targetLoc = pnt; }
		
		/**
		 * Each item's position is measured against the target, giving ascending distance; equal
		 * distances compare as 0.
		 */
		public @Override int compare(ListItem g1, ListItem g2) {
			double d1 = ListFragment.DistanceComparator.distanceBetween(
					new LatLng(g1.getPosition().latitude, g1.getPosition().longitude), targetLoc);
			double d2 = ListFragment.DistanceComparator.distanceBetween(
					new LatLng(g2.getPosition().latitude, g2.getPosition().longitude), targetLoc);
			int rslt = 0;
			if( d1 < d2 ) { rslt = -1; }
			else if( d1 > d2 ) { rslt = 1; }
			return rslt; }
		
		/**
		 * Great-circle distance by the haversine formula with radius 3959, so the result is in
		 * miles, as initDistanceCell labels it. For example, two points one degree of latitude
		 * apart on the same meridian give an angle of about 0.01745 rad and a distance of about
		 * 69.1.
		 */
		public static double distanceBetween(LatLng a, LatLng b) {
			// using Haversine formula to calculate
			double radiusEarth = 3959;
			double dLat = (a.latitude - b.latitude) * RADIANS;
			double dLon = (a.longitude - b.longitude) * RADIANS;
			double lat1 = a.latitude * RADIANS;
			double lat2 = b.latitude * RADIANS;
			double haversine = Math.sin(dLat / 2.0) * Math.sin(dLat / 2.0)
					+ Math.sin(dLon / 2.0) * Math.sin(dLon / 2.0) * Math.cos(lat1) * Math.cos(lat2);
			double angle = 2.0 * Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine));
			
			return radiusEarth * angle; } }
	
	public static class FacilitiesListAdapter implements android.widget.ListAdapter {
		private final TableData tableData;
		private final LatLng destination;
		private final Context activity;
		private final LayoutInflater inflater;
		
		public FacilitiesListAdapter(Context ctx, TableData td, LatLng dest) {
			this.tableData = td;
			this.destination = dest;
			this.activity = ctx;
			if( ctx != null ) {
			    inflater = (LayoutInflater)ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE); 
			} else { inflater = null; }
		}
		
		/**
		 * The row count and the items come straight from TableData, so it must hold data before
		 * this adapter is bound.
		 */
		@Override public int getCount() { return tableData.getData().size(); }
		@Override public Object getItem(int pos) { return tableData.getData().get(pos); }
		/**
		 * Ids are positions, so an id moves to another garage when the list is re-sorted.
		 */
		@Override public long getItemId(int pos) { return pos; }
		@Override public boolean hasStableIds() { return true; }
		@Override public int getItemViewType(int position) { return 0; }
		
		@Override public View getView(int pos, View convertView, ViewGroup parent) {
			ListItem g = tableData.getData().get(pos);
			SortBy currentSort = tableData.getCurrentSort();
			
			// A new row is inflated on every call, and convertView is not reused.
			ViewGroup vwGrp = (ViewGroup)inflater.inflate(R.layout.vw_garages_list_item, null);
			initNameCell(vwGrp, g, tableData.getBins());
			initDistanceCell(vwGrp, g, currentSort);
			initPriceCell(vwGrp, g, currentSort);
			
			return vwGrp;
		}
		
		private void initPriceCell(ViewGroup vw, ListItem g, SortBy sort) {
			// Child indexes 0, 2 and 4 of vw_garages_list_item are the name block, the distance
			// cell and the price cell; changing that layout means updating these indexes.
			TextView txtPrice = (TextView)vw.getChildAt(4); 
			txtPrice.setText(g.getRate().toString());
			
			if( SortBy.TotalPrice == sort ) {
				int bg = activity.getResources().getColor(R.color.fl_transparancy_overlay);
				txtPrice.setBackgroundColor(bg);
			}
		}
		
		private void initDistanceCell(ViewGroup vw, ListItem g, SortBy sort) {
			TextView txtDistance = (TextView)vw.getChildAt(2); 
			// Distance is measured from the destination argument, the same point TableData sorts
			// by.
			Double dist = ListFragment.DistanceComparator.distanceBetween(destination, g.getPosition());
			txtDistance.setText(oneSigDigit(dist) + " miles");
			
			if( SortBy.Distance == sort ) {
				int bg = activity.getResources().getColor(R.color.fl_transparancy_overlay);
				txtDistance.setBackgroundColor(bg);
			}
		}
		
		/**
		 * Rounds to one decimal place and cuts the string one character after the point. For
		 * example, 2.346 becomes 23.46, rounds to 23 and comes back as 2.3, giving "2.3"; 5.0
		 * gives "5.0".
		 */
		protected String oneSigDigit(Double d) {
			Double shiftUp = (d * 10);
			Long rounded = Math.round(shiftUp);
			Double shiftDown = rounded / 10.0;
			String tmp = shiftDown.toString();
			return tmp.substring(0, tmp.indexOf(".") + 2);
		}
		
		private void initNameCell(ViewGroup vw, final ListItem g, Partitioner<IGarage> bins) {
			ViewGroup lay1 = (ViewGroup)vw.getChildAt(0);
			ViewGroup lay2 = (ViewGroup)lay1.getChildAt(0);
			TextView txtName = (TextView)lay2.getChildAt(0);
			final TextView txtNote = (TextView)lay2.getChildAt(1);
			txtName.setText(g.getDescription());
			
			// A notice shows its string resource in the notice color; without a notice, the note
			// view is hidden.
			g.getNotice().accept(new Maybe.Visitor<Integer, Void>() {
				@Override public Void onSome(Integer resId) {
		            txtNote.setText(resId);
		            int color = activity.getResources().getColor(g.getNoticeColor());
		            txtNote.setTextColor(color);
					return null;
				}
				@Override public Void onNothing() {
					txtNote.setVisibility(View.GONE);
					return null;
				}
			});
			
			// The ListItem picks the row's background color resource using the bins.
			int resId = g.getBackgroundColor(bins);
			vw.setBackgroundColor(activity.getResources().getColor(resId)); }
		
		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		/**
		 * Observers are not kept; data changes reach the list only when a new adapter is bound.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean isEmpty() {
			return tableData.getData().isEmpty();
		}
	}
}
