/*
 * Guice module binding IOrgFilters and IDataViewabilityPolicy to the Qp classes; swapping this
 * module for another org module changes both bindings at once.
 */
package com.lorvivik.modules;

import com.lorvivik.config.IDataViewabilityPolicy;
import com.lorvivik.config.IOrgFilters;
import com.lorvivik.config.quik.QpDataViewabilityPolicy;
import com.lorvivik.config.quik.QpFilters;
import com.google.inject.AbstractModule;

public class OrgModuleQuik extends AbstractModule {
    @Override
    protected void configure() {
        bind(IOrgFilters.class).to(QpFilters.class);
        bind(IDataViewabilityPolicy.class).to(QpDataViewabilityPolicy.class);
    }

}
