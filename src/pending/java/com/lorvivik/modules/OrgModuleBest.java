/*
 * Guice module picking one organisation's behaviour: binds the filter and data-viewability
 * interfaces to the Bp classes, so both switch together when this module is installed.
 */
package com.lorvivik.modules;

import com.lorvivik.config.IDataViewabilityPolicy;
import com.lorvivik.config.IOrgFilters;
import com.lorvivik.config.best.BpDataViewabilityPolicy;
import com.lorvivik.config.best.BpFilters;
import com.google.inject.AbstractModule;

public class OrgModuleBest extends AbstractModule {
    @Override
    protected void configure() {
        bind(IOrgFilters.class).to(BpFilters.class);
        bind(IDataViewabilityPolicy.class).to(BpDataViewabilityPolicy.class);
    }

}
