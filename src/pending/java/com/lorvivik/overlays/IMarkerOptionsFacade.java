/*
 * Declares a factory from data to builders: garage and neighborhood lists give sets of marker
 * builders, with garages also weighing parking-site prefs and the selected service area; segments
 * give polyline builders; one service area gives one builder.
 */
package com.lorvivik.overlays;

import com.renleto.core.data.IGarage;
import com.renleto.core.data.Neighborhood;
import com.renleto.core.data.Segment;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.prefs.CtxParkingSites;

import java.util.List;
import java.util.Set;

public interface IMarkerOptionsFacade {

	public Set<IMarkerOptBldr> buildGarageOptions(final List<IGarage> garages, final CtxParkingSites pfIds, final ServiceArea selectedServiceArea);

	public IMarkerOptBldr buildServiceAreaOption(final ServiceArea svcArea);

	public Set<IMarkerOptBldr> buildNeighborhoodOptions(final List<Neighborhood> neighborhoods);
	
	public Set<PolylnOptSegmentBldr> buildSegmentOptions(final List<Segment> segmentList);

}
