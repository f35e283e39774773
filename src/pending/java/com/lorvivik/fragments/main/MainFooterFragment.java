/*
 * Drives the footer under the main map. Its handlers open the garage filter and legend dialogs,
 * send to an upgrade screen when the filter is locked, and offer an overflow menu for sharing a
 * map link or emailing a contact address. Members are injected in onAttach. initialize must then
 * supply the parking and location contexts that the handlers read. Sharing fetches URL
 * configurations asynchronously and builds an http link from the service area, map mode, car
 * class, map center and time window, then passes it to a send chooser.
 */
package com.lorvivik.fragments.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.lorvivik.App;
import com.lorvivik.R;
import com.lorvivik.activities.BpActivity;
import com.lorvivik.activities.Upgrade;
import com.lorvivik.billing3.Upgrades;
import com.lorvivik.fragments.dlg.GarageFilter;
import com.lorvivik.fragments.dlg.Legends;
import com.lorvivik.viewmodel.IViewModel;
import com.renleto.core.IOrgConfig;
import com.renleto.core.api.Api;
import com.renleto.core.api.HttpApi;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.extra.UrlConfig;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.prefs.CtxLocation;
import com.renleto.core.prefs.CtxPair;
import com.renleto.core.prefs.CtxParkingSites;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.android.gms.maps.GoogleMap;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MainFooterFragment extends Fragment {
	private static final String TAG = MainFooterFragment.class.getSimpleName();
	/**
	 * Tags are derived from the class name, so an open dialog can be found by tag and replaced.
	 */
	private static final String TAG_FILTER_DLG = TAG + ".filterDialog";
	private static final String TAG_LEGEND_DLG = TAG + ".legendDialog";

    @Inject
    private HttpApi				api;

    @Inject
    private Check				check;

    @Inject
    private IOrgConfig          orgCfg;

   	@Inject
   	@Named("MainFooterVm")
    private IViewModel<CtxPair<CtxParkingSites, CtxLocation>> viewModel;

    /**
     * Both stay null until initialize runs; the tap handlers and the URL builders read them.
     */
    private CtxParkingSites     ctxParking;
    private CtxLocation         ctxLocation;

    /**
     * Keyed by menu item id, so each action has one tracked subscription; a newer request replaces
     * the older one.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();


    /**
     * Reads the application through getActivity, so the fragment must be attached.
     */
    private Upgrades getUpgrades() {
        App     app       = (App)getActivity().getApplication();
        return                app.getUpgrades ();
    }
    /**
     * Looks up the fragment with id map in this fragment's manager; a fragment of another type
     * there would fail the cast.
     */
    private MainMapFragment getMapFragment() {
        Fragment        frg      = getFragmentManager().findFragmentById(R.id.map);
        return                     (MainMapFragment)frg;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BpActivity. Every @Inject field, viewModel included, is filled here,
        // so initialize must come after attach.
        Injector                inj = ((BpActivity)activity).getInjector();
        inj.injectMembers(this);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View                    vw      = inflater.inflate(R.layout.frg_main_footer, container, false);
        return                    vw;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSubscriptions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guarded because the field is set only by injection in onAttach.
        if (viewModel != null) {
            viewModel.unregister();
        }

        // Cancels any share request still running, so its callbacks cannot reach the fragment
        // after it is destroyed.
        for (Subscription s : subscriptions.values()) {
            if (!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }

	/**
	 * Returns this so creation and setup can be chained; it uses getActivity and viewModel, so it
	 * needs an attached and injected fragment.
	 */
	public MainFooterFragment initialize(CtxParkingSites ctxParking, CtxLocation ctxLoc) {
		this.ctxParking = ctxParking;
		this.ctxLocation = ctxLoc;
        CtxPair<CtxParkingSites, CtxLocation> model = new CtxPair<>(ctxParking, ctxLoc);
        viewModel.register(getActivity(), model);
		return this;
    }

    private void initSubscriptions() {
    }

    public void onTapFilter(View vw) {
        // Without the carmode purchase and without the organization's free-access flag, the tap
        // opens the upgrade screen instead of the dialog.
        if (       (getUpgrades ().isPurchased ("carmode") != Upgrades.PurchaseState.Purchased)
                && !orgCfg.allowsAccessToPaidFunctionalityForFree())
        {
            Intent      i   = new Intent (getActivity (), Upgrade.class);
            startActivity (i);
        }
        else
        {
            Activity                ctx = getActivity();
            FragmentManager         mgr = ctx.getFragmentManager();
            // Removing any dialog under the same tag in the same transaction keeps a single filter
            // dialog on screen.
            Fragment                existing    = mgr.findFragmentByTag(TAG_FILTER_DLG);
            FragmentTransaction     tx  = mgr.beginTransaction();
            if (existing != null) {
                tx.remove(existing);
            }
            GarageFilter            dlg = new GarageFilter();
            Bundle                  args    = new Bundle();    // note that we're not adding to tx until end of this method
            args.putSerializable("requiredAmenities", ctxParking.getRequiredAmenities());
            args.putString("rateStructure", ctxParking.getRateStructure().toString());
            // Iterating the Maybe sets the key only when a nominal service area exists; otherwise
            // the dialog gets no serviceArea argument.
            for (ServiceArea sa : ctxLocation.getNominalServiceArea())
                args.putSerializable("serviceArea", sa);
            args.putInt("anchor", calculateAnchorDistance(R.id.ms_ibtFilter));
            dlg.setArguments(args);
            // show adds the dialog to tx and commits it, which also carries out the removal above.
            dlg.show(tx, TAG_FILTER_DLG);
        }
    }

    /**
     * Gives the view's horizontal center in its parent's coordinates; for example, left 100 and
     * width 48 give 124. Both dialogs receive it as their anchor.
     */
    private int calculateAnchorDistance(int viewId) {
		Activity ctx = getActivity();
		View vw = ctx.findViewById(viewId);
		int xAnchor = vw.getLeft() + vw.getWidth()/2;
        return xAnchor;
    }

    public void onTapLegend(View vw) {
        final Activity                ctx = getActivity();
        final FragmentManager         mgr = ctx.getFragmentManager();
        Fragment                existing    = mgr.findFragmentByTag(TAG_LEGEND_DLG);
        final FragmentTransaction     tx  = mgr.beginTransaction();
        if (existing != null) {
            tx.remove(existing);
        }
        // The legend needs a destination service area. When there is none, the transaction begun
        // above is never committed and Check reports the case.
        Maybe<ServiceArea> svca = ctxLocation.getNominalServiceArea();
        svca.accept(new Maybe.Visitor<ServiceArea,Void>() {
            @Override
            public Void onSome(ServiceArea sa) {
                Bundle                  args    = new Bundle();
                args.putSerializable("destinationSvcArea", sa);
                args.putSerializable("parkingSites", new ParkingSites(ctxParking));
                args.putInt("anchor", MainFooterFragment.this.calculateAnchorDistance(R.id.ms_ibtLegend));
                MainMapFragment frg = getMapFragment();
                // The dialog is told which optional marker layers the map currently shows.
                args.putBoolean("naMakersVisible", frg.isDisplayingNAMarkers());
                args.putBoolean("meteredMarkersVisible", frg.isDisplayingMeteredMarkers());
                Legends                 dlg = new Legends ();
                dlg.setArguments(args);

                dlg.show(tx, TAG_LEGEND_DLG);
                return null;
            }
            @Override
            public Void onNothing() {
                check.fail("if the service area is indeterminate then we should not be able to activate this handler");
                return null;
            }
        });
    }

    public void onTapOverflow(View vw) {
    	PopupMenu	popup = new PopupMenu(getActivity(), vw);
    	popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
        		// Routes each overflow item to its action; an id with no case goes to check.fail.
        		switch (item.getItemId()) {
                case R.id.mnu_action_share:
                	onClickShareThisMap();
                    break;

                case R.id.mnu_action_contact_us:
                	onClickContactUs();
                    break;

                default:
                	check.fail("onTapOverflow: unknown menu action");
                	break;
        		}
                return false;
            }
        });
        popup.inflate(R.menu.mnu_map_overflow);
        popup.show();
    }

    private void onClickShareThisMap() {
        // Sharing needs a nominal service area; without one the user gets a toast and no request
        // is made.
        ctxLocation.getNominalServiceArea().accept(new Maybe.Visitor<ServiceArea, Void>() {
            @Override
            public Void onSome(ServiceArea x) {
        		startShareMapProcess();
                return null;
            }

            @Override
            public Void onNothing() {
            	Toast.makeText(getActivity(), "Your area of interest is not well defined. Try moving into an area where garage markers show on the map.", Toast.LENGTH_LONG).show();
                return null;
            }
        });
    }

    private void startShareMapProcess() {
        final Activity              ctx = getActivity();
        final GoogleMap             map = getMapFragment().getMap();
        // put returns the subscription it displaced, which is cancelled after the new one is
        // stored, so only the latest response is handled.
        Subscription prev = subscriptions.put(R.id.mnu_action_share, api.getMainSiteUrlConfig(Api.Io.Async)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Map<String,UrlConfig>>() {
                @Override
                public void call(Map<String, UrlConfig> cfgs) {
                    // The camera target is read when the response arrives on the main thread, so
                    // the link reflects where the map is then, not at tap time.
                    LatLng      center      = new LatLng(map.getCameraPosition().target);
					URI uri = buildShareMapUrl(center, ctxParking, ctxLocation, cfgs);
					// A null URI, when no config matched or the URI could not be built, shares
					// nothing.
					if (uri != null)
						startShareSelectionsChooser(uri);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    // Request failures show only the exception message.
                    Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }));
        if (prev != null && !prev.isUnsubscribed()) {
            prev.unsubscribe();
        }
    }

	/**
	 * Iterates the Maybe, so nothing is built when there is no service area. Configs are keyed by
	 * city for type C areas and by address otherwise. rslt stays null when no config matches or
	 * when URI construction throws.
	 */
	protected URI buildShareMapUrl(LatLng center, CtxParkingSites parking, CtxLocation ctxLoc, Map<String, UrlConfig> cfgs) {
		URI rslt = null;
        for (ServiceArea sa : ctxLoc.getNominalServiceArea()) {
            UrlConfig                           cfg = null;
            if (sa.getType() == ServiceArea.Type.C) {
                cfg = cfgs.get(sa.getCity());
            }
            else {
                cfg = cfgs.get(sa.getAddress());
            }
            if (cfg != null) {
                String                          authority   = buildShareMapUrlAuthority(sa, cfg);
                String                          path        = buildShareMapUrlPath(sa, cfg, center, parking);
                String                          query       = buildShareMapUrlQuery(ctxLoc, parking);
                try {
                    // The five-argument URI constructor quotes characters that are illegal in each
                    // component; for example, a space in the destination address becomes %20.
                    rslt = new URI("http", authority, path, query, null);

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
		return rslt;
	}

	/**
	 * Only Daily adds the at and dt times. The l parameter is always added, holding the
	 * destination address or "(unknown)" when there is none.
	 */
	private String buildShareMapUrlQuery(CtxLocation ctxLoc, CtxParkingSites parking) {
        StringBuilder            bldr        = new StringBuilder();
        if (parking.getRateStructure() == RateStructure.Daily) {
            // The pattern gives a two-digit year, month, day, 12-hour hour, minutes and the am/pm
            // marker; the US-locale uppercasing makes the marker capitals.
            DateTimeFormatter       df          = DateTimeFormat.forPattern("yyMMddhhmma");
            String                  arrival     = df.print(parking.getInterval().getStart()).toUpperCase(Locale.US);
            String                  departure   = df.print(parking.getInterval().getEnd()).toUpperCase(Locale.US);
            bldr.append("at=").append(arrival);
            bldr.append("&dt=").append(departure);

        }

        bldr.append("&l=");
        String                  addr        = ctxLoc.getDestinationAddress();
        if (addr == null) {
            addr = "(unknown)";
        }
        bldr.append(addr);

        return bldr.toString();
	}

	/**
	 * The path is an optional configured prefix, then a segment of letters for the rate structure,
	 * map mode and car class, then the encoded map center. Enum values with no case add no letter.
	 */
	private String buildShareMapUrlPath(ServiceArea sa, UrlConfig cfg, LatLng center, CtxParkingSites parking) {
        StringBuilder            bldr        = new StringBuilder();

        if (cfg.path != null) {
            bldr.append("/").append(cfg.path);
        }

        if (parking.getRateStructure() == RateStructure.Daily) {
            bldr.append("/");
            switch (parking.getMapMode()) {
                case AllParking:
                    bldr.append("DA");
                    break;
                case Garages:
                    bldr.append("DL");
                    break;
                case Streets:
                    bldr.append("DS");
                    break;
                default:
                    break;
            }
            switch (parking.getRequiredAmenities().carClassification) {
                case Standard:
                    bldr.append("R");
                    break;
                case MiniVan:
                    bldr.append("S");
                    break;
                default:
                    break;
            }
		}
        else {
            bldr.append("/").append("M");
            switch (parking.getRequiredAmenities().carClassification) {
                case Standard:
                    bldr.append("B");
                    break;
                case MiniVan:
                    bldr.append("S");
                    break;
                default:
                    break;
            }
        }

        // Each coordinate is scaled by a million and made non-negative; the cast below truncates
        // toward zero, and the integer is written in lowercase hex.
        double lat = Math.abs(center.latitude * 1e6);
        double lon  = Math.abs(center.longitude * 1e6);
        String zoomLevel = "15";
        String latHex = String.format("%X", (long)Double.valueOf(lat).doubleValue()).toLowerCase(Locale.US);
        String lonHex = String.format("%X", (long)Double.valueOf(lon).doubleValue()).toLowerCase(Locale.US);
        // Each hex string is prefixed by its length. For a negative coordinate the flag is length
        // plus 4, in hex. Within valid coordinate ranges the hex has at most 8 digits, so each
        // flag is one character.
        String flagLat = Integer.valueOf(latHex.length()).toString();
        String flagLon = Integer.valueOf(lonHex.length()).toString();
        if (center.latitude < 0)
            flagLat = String.format("%X", Integer.valueOf(latHex.length() + 4)).toLowerCase(Locale.US);
        if (center.longitude < 0)
            flagLon = String.format("%X", Integer.valueOf(lonHex.length() + 4)).toLowerCase(Locale.US);
        // For example, center 40.5, -73.25: 40500000 is 269fb20 (flag 7) and 73250000 is 45db4d0
        // (negative, so flag b), giving 7269fb20b45db4d015 with the fixed 15 at the end.
        StringBuilder   encodedCoordinates = new StringBuilder()
                .append(flagLat)
                .append(latHex)
                .append(flagLon)
                .append(lonHex)
                .append(zoomLevel);

        bldr.append(encodedCoordinates);
        return bldr.toString();
	}

	/**
	 * Uses the configured subdomain, or www when none is set, in front of the fixed domain.
	 */
	private String buildShareMapUrlAuthority(ServiceArea sa, UrlConfig cfg) {
        StringBuilder            bldr        = new StringBuilder();
        if (cfg.subdomain != null)
            bldr.append(cfg.subdomain);
        else {
            bldr.append("www");
        }
        bldr.append(".mapshare.example");
        return bldr.toString();
	}

	private void startShareSelectionsChooser(URI url) {
        Activity ctx = getActivity();
        try {
            String sbj = getResources().getString(R.string.ms_share_map_subject);
            // toASCIIString percent-encodes any non-ASCII characters, so the link survives
            // plain-text mail.
            String text = getResources().getString(R.string.ms_here_is_a_map) + "\n" + url.toASCIIString();
            Intent    emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra (android.content.Intent.EXTRA_SUBJECT, sbj);
            emailIntent.putExtra (android.content.Intent.EXTRA_TEXT, text);
            // The chooser lets the user choose among apps that handle plain-text sends; a failure
            // to start it falls to the toast below.
            startActivity(Intent.createChooser(emailIntent, "Send mail with:"));
        } catch (Exception ex) {  // on device without email client
            Toast.makeText(ctx, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Called from the overflow menu. EXTRA_EMAIL takes an array of recipients, here only the
	 * configured contact address.
	 */
	public void onClickContactUs() {
		try {
			String addr = getResources().getString(R.string.ss_contact_us_email_address);
			String sbj = getResources().getString(R.string.ss_contact_us_email_subject);

			Intent    emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra (android.content.Intent.EXTRA_EMAIL, new String[] { addr });
            emailIntent.putExtra (android.content.Intent.EXTRA_SUBJECT, sbj);
            emailIntent.putExtra (android.content.Intent.EXTRA_TEXT, "");
            startActivity (Intent.createChooser(emailIntent, "Send mail with:"));
		} catch (Exception ex) {  // on device without email client
            Toast.makeText(getActivity (), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
}
