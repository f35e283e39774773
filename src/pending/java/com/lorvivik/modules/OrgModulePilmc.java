/*
 * Guice module that sets both org-specific interfaces, filters and data-viewability policy, to the
 * Pilmc implementations, so one module choice covers both bindings.
 */
package com.lorvivik.modules;

import com.lorvivik.config.IDataViewabilityPolicy;
import com.lorvivik.config.IOrgFilters;
import com.lorvivik.config.pilmc.PilmcDataViewabilityPolicy;
import com.lorvivik.config.pilmc.PilmcFilters;
import com.google.inject.AbstractModule;

public class OrgModulePilmc extends AbstractModule {
    @Override
    protected void configure() {
        bind(IOrgFilters.class).to(PilmcFilters.class);
        bind(IDataViewabilityPolicy.class).to(PilmcDataViewabilityPolicy.class);
    }

}
