/*
 * Garage list that also records the service area id of each garage passed to add. The ids are kept
 * in a set, so repeats collapse.
 */
package com.renleto.core.data.extra;

import com.renleto.core.data.IGarage;
import com.renleto.core.util.Maybe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class GarageList extends ArrayList<IGarage> {
    private static final long serialVersionUID = 3029485024426740360L;
    private Set<Maybe<Integer>> serviceAreaIds = new HashSet<Maybe<Integer>>();

    @Override
    public boolean add(final IGarage g) {
        if (!serviceAreaIds.contains(g.getServiceAreaId())) {
            serviceAreaIds.add(g.getServiceAreaId());
        }
        return super.add(g);
    }

    public Set<Maybe<Integer>> getServiceAreaIds() {
        return serviceAreaIds;
    }

    /**
     * Replaces the whole id set, which later add calls extend; removing garages never shrinks it.
     */
    public GarageList setServiceAreaIds(final Set<Maybe<Integer>> ids) {
        this.serviceAreaIds = ids;
        return this;
    }
}
