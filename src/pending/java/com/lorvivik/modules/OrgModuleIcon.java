/*
 * Guice module binding the org filter and data-viewability interfaces to the Icon classes;
 * installing it beside a sibling module binds the same keys twice, which Guice rejects.
 */
package com.lorvivik.modules;

import com.lorvivik.config.IDataViewabilityPolicy;
import com.lorvivik.config.IOrgFilters;
import com.lorvivik.config.icon.IconDataViewablityPolicy;
import com.lorvivik.config.icon.IconFilters;
import com.google.inject.AbstractModule;

public class OrgModuleIcon extends AbstractModule {
    @Override
    protected void configure() {
        bind(IOrgFilters.class).to(IconFilters.class);
        bind(IDataViewabilityPolicy.class).to(IconDataViewablityPolicy.class);
    }

}
