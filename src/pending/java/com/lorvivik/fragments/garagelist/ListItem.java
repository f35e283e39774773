/*
 * Wraps one garage together with the rate structure in use and derives what its list row shows: a
 * two-line description, an optional notice string resource, that notice's color resource and a
 * background color resource. Each style method branches first on the rate structure and then on
 * the garage's marker code or missing-rate code. getBackgroundColor also branches on every
 * service-area id and on a rate tier from a Partitioner. getNoticeColor expects to be called only
 * when getNotice returned a value. An unknown rate structure is reported through the shared Check.
 */
package com.lorvivik.fragments.garagelist;

import com.lorvivik.R;
import com.lorvivik.util.Partitioner;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.extra.Rate;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;

public class ListItem
{
	private final Check						check;

	private final IGarage					g;

	/**
	 * Only Daily and Monthly are handled by the style methods; any other value goes to check.fail.
	 */
	private RateStructure					rs;

	public ListItem(IGarage garage, RateStructure rateStruct, Check ck)
	{
		check = ck;
		g = garage;
		rs = rateStruct;
	}

	public IGarage getGarage()
	{
		return g;
	}

	public LatLng getPosition()
	{
		return g.getPosition();
	}

	public Rate getRate()
	{
		return g.getRate();
	}

	public String getDescription()
	{
		// The title and the street address go on separate lines.
		return g.getTitle() + "\n" + g.getStreetAddress();
	}

	public Maybe<Integer> getNotice()
	{
		// Starts as nothing, so a daily marker code other than 3, 4, 7 or 8, or a monthly garage
		// without missing-rate code -11, yields no notice.
		Maybe<Integer> nt = Maybe.nothing();
		if (rs == RateStructure.Daily)
		{
			// daily garages
			int mkrCd = g.getMarkerCode();
			if (mkrCd == 3)
			{
				nt = Maybe.just(R.string.fl_rate_guarantee);
			}
			else if (mkrCd == 4)
			{
				nt = Maybe.just(R.string.fl_coupon_required);
			}
			else if (mkrCd == 7)
			{
				nt = Maybe.just(R.string.fl_reservation_or_guarantee);
			}
			else if (mkrCd == 8)
			{
				nt = Maybe.just(R.string.fl_reservation_or_coupon);
			}
			else
			{
			}
		}
		else if (rs == RateStructure.Monthly)
		{
			// monthly garages
			Double cd = g.getRate().getMissingRateCode();
			// The null test comes first because comparing a null Double with == against a double
			// would unbox it and throw.
			if (cd != null && cd == -11.0)
				nt = Maybe.just(R.string.fl_get_deal);
			else
			{
			}
		}
		else
		{
			check.fail("unknown rate structure");
		}
		return nt;
	}

	public int getNoticeColor()
	{
		// -1 marks that no branch chose a color; the expect below flags it, and -1 is still
		// returned if expect does not throw.
		int colorRes = -1;
		if (rs == RateStructure.Daily)
		{
			// daily garages
			int mkrCd = g.getMarkerCode();
			if (mkrCd == 3)
				colorRes = R.color.fl_coupon_notice;
			else if (mkrCd == 4)
				colorRes = R.color.fl_coupon_notice;
			else if (mkrCd == 7)
				colorRes = R.color.text_link;
			else if (mkrCd == 8)
				colorRes = R.color.text_link;
			else
			{
			}
		}
		else if (rs == RateStructure.Monthly)
		{
			// monthly garages
			if (Double.valueOf(-11.0).equals(g.getRate().getMissingRateCode()))
				colorRes = android.R.color.black;
			else
			{
			}
		}
		else
		{
			check.fail("unknown rate structure");
		}
		check.expect(colorRes != -1, "shouldnt be calling this except when there is a notice");
		return colorRes;
	}

	/**
	 * Starts from white, and only the branches that match overwrite it.
	 */
	public int getBackgroundColor(Partitioner<IGarage> bins)
	{
		int colorRes = android.R.color.white;
		// Every id is checked in turn and later ids overwrite colorRes, so with several ids the
		// last one that sets a color wins; with no ids the row stays white.
		for (Integer svcAreaId : g.getServiceAreaId())
		{
			int mkrCd = g.getMarkerCode();
			// Marker codes are used only for service area 9 under Daily; every other case, daily
			// or monthly, takes the rate-code and tier path below.
			if (svcAreaId == 9 && rs == RateStructure.Daily)
			{
				// daily garages
				if (mkrCd == 3)
					colorRes = R.color.list_item_bg_coupon;
				else if (mkrCd == 4)
					colorRes = R.color.list_item_bg_coupon;
				else if (mkrCd == 7)
					colorRes = R.color.list_item_bg_reservation;
				else if (mkrCd == 8)
					colorRes = R.color.list_item_bg_reservation;
				else
				{
				}
			}
			else
			{
				// Calling equals on the boxed constant gives false for a null code instead of
				// unboxing it.
				if (Double.valueOf(-11.0).equals(g.getRate().getMissingRateCode()))
				{
					// missing rate code -11 marks a 'get a deal now' garage; this overrides
					// the tiered rate background color
					colorRes = R.color.list_item_bg_rate1;
				}
				else
				{
					if (svcAreaId >= 1000)
					{
						// service areas from 1000 up only highlight reservation garages
						if (mkrCd == 5)
							colorRes = R.color.list_item_bg_reservation;
					}
					else
					{
						// default background color is based on monthly rate tiers
						Maybe<Integer> bin = bins.getPartition(g);
						// An empty partition leaves the color as it was. Tiers 0 to 4 map to rate1
						// to rate5, and any other tier keeps the earlier color.
						for (Integer n : bin)
						{
							if (n == 0)
								colorRes = R.color.list_item_bg_rate1;
							else if (n == 1)
								colorRes = R.color.list_item_bg_rate2;
							else if (n == 2)
								colorRes = R.color.list_item_bg_rate3;
							else if (n == 3)
								colorRes = R.color.list_item_bg_rate4;
							else if (n == 4)
								colorRes = R.color.list_item_bg_rate5;
							else
							{
							}
						}
					}
				}
			}
		}
		return colorRes;
	}
}
