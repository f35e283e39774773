/*
 * Turns garages, neighborhoods, a service area and segments into sets of marker and polyline
 * option builders for the map. For garages it picks one of three drawable-selection rules by
 * service area: airport areas, area id 9 under a daily rate structure, and a default that ranks
 * garages into five price bins through a Partitioner. Each of the three selectors asks a
 * ByGarageCharacteristics filter, built from the parking preferences, whether a garage passes; a
 * passing garage gets the active drawable and a failing one the matching passive variant. The
 * chosen drawable id also fixes the label text color through DrawableAttributes.
 */
package com.lorvivik.overlays;

import android.content.Context;

import com.lorvivik.R;
import com.lorvivik.util.Partitioner;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.Neighborhood;
import com.renleto.core.data.Segment;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.filter.ByGarageCharacteristics;
import com.renleto.core.prefs.CtxParkingSites;
import com.renleto.core.types.IFn;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MarkerOptionsFacade 
implements IMarkerOptionsFacade {

	/**
	 * Number of price partitions; getStdInfoMapMarker maps partition indexes 0 through 4 to
	 * mkr_rate1 through mkr_rate5.
	 */
	private static final int BIN_COUNT = 5;
	private final Check check;
	private Context ctx;

	@Inject
	public MarkerOptionsFacade(Context activity, Check ck) {
		check = ck;
		ctx = activity;
	}

	@Override
	public Set<IMarkerOptBldr> buildGarageOptions(List<IGarage> gs, CtxParkingSites parking, ServiceArea sa) {

		Set<IMarkerOptBldr> os;
		// A null or empty list returns an empty set before the context, the preferences or the
		// service area are touched, so sa may be null on this path.
		if(gs == null || gs.size() == 0) {
			os = new HashSet<IMarkerOptBldr>();
		} else {
			assertInitialized();

			os = new HashSet<IMarkerOptBldr>();			
			ByGarageCharacteristics filter = new ByGarageCharacteristics(
				new ParkingSites(parking));

			// The service area type is tested before the id and rate structure, so an airport area
			// uses the airport rule even when its id is 9.
			if(sa.getType() == ServiceArea.Type.A) {
				for(IGarage garage : gs) {
					int drawableId = getAirportMapMarker(garage, filter);
					MarkerOptGarageBldr overlay = new MarkerOptGarageBldr(
						ctx, 
						drawableId,
						garage,
						DrawableAttributes.getTextColor(drawableId)
					);		
					os.add(overlay);
				}
			} else if(sa.get_id() == 9 && parking.getRateStructure() == RateStructure.Daily) {				
				for(IGarage garage : gs) {
					int drawableId = getExInfoMapMarker(garage, filter);
					MarkerOptGarageBldr overlay = new MarkerOptGarageBldr(
						ctx, 
						drawableId,
						garage,
						DrawableAttributes.getTextColor(drawableId)
					);		
					os.add(overlay);
				}				
			} else {
				// Partitions are computed once over the whole list, so a garage's bin depends on
				// the rates of the other garages passed in the same call.
				Partitioner<IGarage> bins = createPricePartitions(gs);
				for(IGarage garage : gs) {
					int drawableId = getStdInfoMapMarker(garage, bins, 
						parking.getRateStructure(), filter);
					MarkerOptGarageBldr overlay = new MarkerOptGarageBldr(
						ctx, 
						drawableId,
						garage,
						DrawableAttributes.getTextColor(drawableId)
					);		
					os.add(overlay);
				}
			}			
		}

		return os;
	}

	@Override
	public Set<IMarkerOptBldr> buildNeighborhoodOptions(List<Neighborhood> ns) {
		HashSet<IMarkerOptBldr> bs = new HashSet<IMarkerOptBldr>();
		// Iterating a null list throws NullPointerException, so callers must pass a list, possibly
		// empty.
		for(Neighborhood n : ns) { bs.add(new MarkerOptNbrhoodBldr(ctx, n)); }
		return bs;
	}

	@Override
	public IMarkerOptBldr buildServiceAreaOption(ServiceArea serviceArea) {
		return new MarkerOptSvcAreaBldr(ctx, serviceArea);
	}

	protected Partitioner<IGarage> createPricePartitions(Collection<IGarage> gs) {
		// Maps each garage to its maximum rate, or to null for marker codes 6, 7 and 8; this is
		// the value the partitioner ranks.
		IFn<IGarage, Double> fn = new IFn<IGarage, Double>() {
			@Override public Double run(IGarage g) {
				Double rate = null;

				if(g.getMarkerCode() == 6 || 
				   g.getMarkerCode() == 7 || 
				   g.getMarkerCode() == 8 )
				{
					// these aren't calculated
				} else { 
					rate = g.getRate().getMaxRate();
				}
				return rate;				  
			} 
		}; 		
		return new Partitioner<IGarage>(gs, fn, BIN_COUNT);
	}	


	protected int getExInfoMapMarker(IGarage g, ByGarageCharacteristics filter) {
		boolean isNotPassive = filter.run(g);
		// Starts from the not-available marker, which also remains for any marker code that none
		// of the branches below match, such as 1 or 5.
		int tmp = isNotPassive ? R.drawable.mkr_na : R.drawable.mkr_na_passive;
		int cd = g.getMarkerCode();

		// A null nominal rate wins over every marker code, so a code-2 garage without a rate still
		// shows mkr_na.
		if(g.getRate().getNominalRate() == null) {
			tmp = isNotPassive ? R.drawable.mkr_na : R.drawable.mkr_na_passive;
		} else if(cd == 2) {
			tmp = isNotPassive ? R.drawable.mkr_yearly : R.drawable.mkr_yearly_passive;
		} else if(cd == 3 || cd == 4) {
			// For example, a garage with marker code 4 and nominal rate 12.0 that passes the
			// filter ends here with mkr_daily.
			tmp = isNotPassive ? R.drawable.mkr_daily : R.drawable.mkr_daily_passive;
		} else if(cd == 6) {
			tmp = isNotPassive ? R.drawable.mkr_reservation : R.drawable.mkr_reservation_passive;
		} else if(cd == 7 || cd == 8) {
			tmp = isNotPassive ? R.drawable.mkr_reservation_rate : R.drawable.mkr_reservation_rate_passive;
		}

		return tmp;
	}

	protected int getAirportMapMarker(IGarage g, ByGarageCharacteristics filter) {
		boolean isNotPassive = filter.run(g);
		// The yearly marker is the fallback kept for codes other than 5 that have a usable rate.
		int dflt = isNotPassive ? R.drawable.mkr_yearly : R.drawable.mkr_yearly_passive;
		Double rate = g.getRate().getNominalRate();

		if(g.getMarkerCode() == 5) {
			if(rate == null) {
				// A code-5 garage with no rate shows sold out only for missing-rate code -1000;
				// any other code is reported through check.fail and leaves the yearly default in
				// place.
				if(g.getRate().getMissingRateCode() == -1000) {
					dflt = isNotPassive 
						? R.drawable.mkr_apr_sold_out 
						: R.drawable.mkr_apr_sold_out_passive;
				} else {
					check.fail("missing marker for rate code: " + g.getRate().getMissingRateCode());
				}
			} else {
				dflt = isNotPassive ? R.drawable.mkr_apr : R.drawable.mkr_apr_passive;				
			}
		} else {
			// The negated comparison is also true for NaN, so a null, negative or NaN rate shows
			// rate-not-available, while a zero rate keeps the yearly default.
			if(rate == null || !(rate >= 0)) {
				dflt = isNotPassive ? R.drawable.mkr_rate_na : R.drawable.mkr_rate_na_passive;				
			}
		}

		return dflt;
	}

	protected Integer getStdInfoMapMarker(IGarage g, Partitioner<IGarage> bins, 
			RateStructure rs, ByGarageCharacteristics filter) {

		// Stays null unless a branch below assigns it, and check.expect at the end reports that
		// case.
		Integer tmp = null;		
		boolean isNotPassive = filter.run(g);

		if(g.getMarkerCode() == 5) {			
			tmp = isNotPassive ? R.drawable.mkr_apr : R.drawable.mkr_apr_passive;			
		} else {
			Double rate = g.getRate().getNominalRate();
			Double cd = g.getRate().getMissingRateCode();
			int markerCd = g.getMarkerCode();
			
			// A null rate under a structure other than daily or monthly skips both of these
			// branches and falls through to the bin lookup.
			if(rate == null && rs == RateStructure.Daily) {
				// Missing-rate codes are compared as doubles, and any daily code other than -1 and
				// -2 falls back to the rate-not-available marker.
				if(cd == -1d) { 
					tmp = isNotPassive ? R.drawable.mkr_na : R.drawable.mkr_na_passive;
				} else if(cd == -2d) {
					tmp = isNotPassive ? R.drawable.mkr_rate_metered : R.drawable.mkr_rate_metered_passive;
				} else {
					tmp = isNotPassive ? R.drawable.mkr_rate_na : R.drawable.mkr_rate_na_passive;	
				}
			} else if(rate == null && rs == RateStructure.Monthly) {				
				if(cd == -11d) {
					tmp = isNotPassive ? R.drawable.mkr_get_deal : R.drawable.mkr_get_deal_passive;					
				} else {
					tmp = isNotPassive ? R.drawable.mkr_rate_na : R.drawable.mkr_rate_na_passive;										
				}								
			} else if(rate != null && ( markerCd == 6 || markerCd == 7 || markerCd == 8)) {
				// not a rate ... this is a reservation service marker
				if(markerCd == 6) {
					tmp = isNotPassive ? R.drawable.mkr_reservation : R.drawable.mkr_reservation_passive;
				} else {
					tmp = isNotPassive ? 
							R.drawable.mkr_reservation_rate : R.drawable.mkr_reservation_rate_passive;
				}				
			} else {
				// For example, a garage in partition 0 that passes the filter gets mkr_rate1, and
				// one in partition 4 that fails gets mkr_rate5_passive; an index outside 0 to 4,
				// or nothing yielded by the Maybe, leaves tmp null.
				Maybe<Integer> bin = bins.getPartition(g);

				for(Integer n : bin) {
					if(n == 0) {
						tmp = isNotPassive ? R.drawable.mkr_rate1 : R.drawable.mkr_rate1_passive;
					} else if(n == 1) {
						tmp = isNotPassive ? R.drawable.mkr_rate2 : R.drawable.mkr_rate2_passive;
					} else if(n == 2) {
						tmp = isNotPassive ? R.drawable.mkr_rate3 : R.drawable.mkr_rate3_passive;
					} else if(n == 3) {
						tmp = isNotPassive ? R.drawable.mkr_rate4 : R.drawable.mkr_rate4_passive;
					} else if(n == 4) {
						tmp = isNotPassive ? R.drawable.mkr_rate5 : R.drawable.mkr_rate5_passive;
					}
				}
			}
		}

		check.expect(tmp != null, "missing some rate / marker combination");

		return tmp;
	}

	@Override
	public Set<PolylnOptSegmentBldr> buildSegmentOptions(List<Segment> ss) {
		Set<PolylnOptSegmentBldr> lines;
		// A null segment list yields null rather than an empty set, while an empty list yields an
		// empty set, so callers must handle both.
		if(ss == null) {
			lines = null;
		} else {
			assertInitialized();
			lines = new HashSet<PolylnOptSegmentBldr>();
			for(Segment s : ss) {
				lines.add(new PolylnOptSegmentBldr(s));
			}

		}
		return lines;
	}

	/**
	 * Called only on the garage path with at least one garage and on the segment path with a
	 * non-null list; buildNeighborhoodOptions and buildServiceAreaOption pass ctx on without this
	 * check.
	 */
	private void assertInitialized() {
		if(ctx == null) {
			throw new IllegalStateException("initialize must be called before first use");
		}		
	}	

}
