/*
 * Predicate that keeps a garage only when it meets the preferences held in ParkingSites. Checks
 * run in sequence and later ones are skipped once ok is false. Non-airport garages must meet
 * clearance, electric charging and, under a Daily rate structure with noCashOnlyLots, credit-card
 * payment. Every garage must then share at least one confinement (indoor or outdoor) and one
 * parking agency (self or valet) with the accepted sets built from the preferences.
 */
package com.renleto.core.filter;

import com.renleto.core.data.IGarage;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.types.IFn;
import com.renleto.core.util.Maybe;

import java.util.Collections;
import java.util.EnumSet;

public class ByGarageCharacteristics implements IFn<IGarage, Boolean>
{
	private final ParkingSites parking; 

	public ByGarageCharacteristics(ParkingSites p)
	{
		this.parking = p;
	}

	@Override
	public Boolean run(IGarage g)
	{
		boolean ok = true;
		boolean isApt = isAirportGarage(g);
		
		if (!isApt)
		{
			// Passes when the preferred minimum is at most the garage clearance, e.g. a minimum of
			// 7 passes garages of 7 or 8 but not 6.
			ok = (this.parking.garageDataPrefs.clearancesAbove.intValue() <= g.getClearance().intValue());
			if (ok && this.parking.garageDataPrefs.electricCharging)
				ok = g.getAmenities().electricCharging;
			if (ok && this.parking.rateStructure == RateStructure.Daily && this.parking.garageDataPrefs.noCashOnlyLots)
				ok = g.getAmenities().paymentMethods.contains(IGarage.PaymentMethods.CreditCard);
		}

		if (ok)
		{
			EnumSet<IGarage.Confines> acceptConfines = EnumSet.noneOf(IGarage.Confines.class);
			if (this.parking.garageDataPrefs.indoorGarages) acceptConfines.add(IGarage.Confines.Indoor);
			if (this.parking.garageDataPrefs.outdoorLots) acceptConfines.add(IGarage.Confines.Outdoor);
			// With neither indoor nor outdoor preferred the accepted set is empty, so disjoint is
			// true and every garage fails; a null confines set fails too.
			if (g.getConfines() == null || Collections.disjoint(acceptConfines, g.getConfines())) ok = false;
		}

		if (ok)
		{
			EnumSet<IGarage.ParkingAgencies> acceptAgencies = EnumSet.noneOf(IGarage.ParkingAgencies.class);
			if (this.parking.garageDataPrefs.selfParking) acceptAgencies.add(IGarage.ParkingAgencies.Self);
			if (this.parking.garageDataPrefs.valetParking) acceptAgencies.add(IGarage.ParkingAgencies.Valet);
			// Same rule as confines: preferring neither self nor valet parking rejects every
			// garage.
			if (Collections.disjoint(acceptAgencies, g.getAmenities().parkingAgencies)) ok = false;
		}
		
		return ok;
	}
	
	// Airport service areas have ids of 1000 and above.
	private boolean isAirportGarage(IGarage g)
	{
		boolean isApt = false;
		// Maybe is iterated, so an absent id runs no iterations and the garage counts as
		// non-airport.
		Maybe<Integer> ids = g.getServiceAreaId();
		for (Integer id : ids) {
			isApt = (id.intValue() >= 1000);
		}
		return isApt;
	}
}
