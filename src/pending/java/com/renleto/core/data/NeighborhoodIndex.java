/*
 * Spatial lookup over a fixed list of neighborhoods, built once in the constructor. Each center
 * point goes into a jsi R-tree keyed by neighborhood id, a map leads from that id back to the
 * Neighborhood, and each service area keeps a box covering its neighborhoods' centers.
 * getIntersecting queries the tree with an area and maps each hit id back through the id map.
 */
package com.renleto.core.data;

import android.annotation.SuppressLint;

import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.types.IFn;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.jsi.Rectangle;
import net.sf.jsi.SpatialIndex;
import net.sf.jsi.rtree.RTree;

public class NeighborhoodIndex {

	private SpatialIndex index;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Neighborhood> nbrhdIdToNbrhd;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Area> saIdToNbrhdArea;

	public NeighborhoodIndex(List<Neighborhood> neighborhoods) {
		index = new RTree();
		index.init(null);
		nbrhdIdToNbrhd = new HashMap<Integer, Neighborhood>();
		saIdToNbrhdArea = new HashMap<Integer, Area>();
		for (Neighborhood n : neighborhoods) {
			nbrhdIdToNbrhd.put(n.get_id(), n);
			// A center is stored as a zero-size rectangle with x as longitude and y as latitude,
			// narrowed to float.
			Rectangle r = new Rectangle(Double.valueOf(n.getPosition().longitude).floatValue(),
								   		Double.valueOf(n.getPosition().latitude).floatValue(),
									    Double.valueOf(n.getPosition().longitude).floatValue(),
									    Double.valueOf(n.getPosition().latitude).floatValue());
			index.add(r, n.get_id());

			// The first neighborhood of a service area seeds a zero-size box at its center; each
			// later one replaces that box with extendTo's result.
			if (! saIdToNbrhdArea.containsKey(n.getServiceAreaId())) {
				LatLng pos = n.getPosition();
				Area nbrhdArea = new Area(pos.longitude, pos.latitude, pos.longitude, pos.latitude);
				saIdToNbrhdArea.put(n.getServiceAreaId(), nbrhdArea);
			}
			else {
				Area nbrhdArea = saIdToNbrhdArea.get(n.getServiceAreaId());
				saIdToNbrhdArea.put(n.getServiceAreaId(), nbrhdArea.extendTo(n.getPosition()));
			}
		}
	}

	public Set<Neighborhood> getIntersecting(Area area) {

		Accumulator acc = new Accumulator();
		index.intersects(new Rectangle(Double.valueOf(area.lngSw).floatValue(),
									   Double.valueOf(area.latSw).floatValue(),
									   Double.valueOf(area.lngNe).floatValue(),
									   Double.valueOf(area.latNe).floatValue()),
						 acc);

		return acc.ns;
	}

	public Neighborhood getNeighborhoodById(Integer nId) {
		return nbrhdIdToNbrhd.get(nId);
	}

	public Area getNeighborhoodAreaBySvcAreaId(Integer saId) {
		return saIdToNbrhdArea.get(saId);
	}

	private class Accumulator implements IFn<Integer, Boolean> {

		public Set<Neighborhood> ns = new HashSet<Neighborhood>();

		@Override
		public Boolean run(Integer nbrhdId) {
			// Neighborhood equality is by city and name, so equal records collapse into one entry
			// in this set.
			Neighborhood nbrhd = nbrhdIdToNbrhd.get(nbrhdId);
			ns.add(nbrhd);
			return true;
		}
	}
}
