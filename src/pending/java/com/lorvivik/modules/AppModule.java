/*
 * Guice module that wires application-wide services: configure binds interfaces to
 * implementations, and the @Provides methods build objects that need the Android context or its
 * string resources. The context passed to the constructor is both bound as an instance and used by
 * the providers. Bindings marked Singleton here (device, database, billing service, cache, HTTP
 * client, tracker) share one instance per injector, while the others carry no scope in this
 * module.
 */
package com.lorvivik.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Geocoder;

import com.lorvivik.R;
import com.lorvivik.app.Dependencies;
import com.lorvivik.billing3.BillingServiceDecorator;
import com.lorvivik.billing3.IBillingService;
import com.lorvivik.billing3.IPurchaseReporter;
import com.lorvivik.billing3.PurchaseReporter;
import com.lorvivik.billing3.util.IabHelper;
import com.lorvivik.config.OrgConfig;
import com.lorvivik.db.Database;
import com.lorvivik.db.IDatabase;
import com.lorvivik.db.IHistoricalSearches;
import com.lorvivik.db.INeighborhoods;
import com.lorvivik.db.IServiceAreas;
import com.lorvivik.db.THistoricalSearches;
import com.lorvivik.db.TNeighborhoods;
import com.lorvivik.db.TServiceAreas;
import com.lorvivik.overlays.IMarkerOptionsFacade;
import com.lorvivik.overlays.MarkerOptionsFacade;
import com.lorvivik.overlays.OverlayStore;
import com.renleto.core.Device;
import com.renleto.core.IDevice;
import com.renleto.core.IOrgConfig;
import com.renleto.core.Urls;
import com.renleto.core.api.HttpApi;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.api.IMapsApi;
import com.renleto.core.api.ITrackingApi;
import com.renleto.core.api.MapsApi;
import com.renleto.core.api.TrackingApi;
import com.renleto.core.api.support.BodyContentBuilder;
import com.renleto.core.api.support.Cache;
import com.renleto.core.api.support.IBodyContentBuilder;
import com.renleto.core.api.support.IUrlBuilder;
import com.renleto.core.api.support.UrlBuilder;
import com.renleto.core.prefs.IPreferences;
import com.renleto.core.prefs.Preferences;
import com.renleto.core.tasks.TaskList;
import com.renleto.core.tracking.BpTracker;
import com.renleto.core.tracking.ITracker;
import com.renleto.core.util.Check;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppModule extends AbstractModule {
    /**
     * Kept for the providers; configure also binds it, so injected classes receive this same
     * context.
     */
    private Context ctx;

    public AppModule(Context context) {
        ctx = context;
    }

    @Override
    protected void configure() {
        // Binding the instance lets any injected class ask for Context without a provider method.
        bind(Context.class).toInstance(ctx);
        bind(IDevice.class).to(Device.class).in(Singleton.class);
        bind(ITrackingApi.class).to(TrackingApi.class);
        bind(IOrgConfig.class).to(OrgConfig.class);
        // Untargeted bindings such as this one, TaskList, OverlayStore and Dependencies register
        // the concrete class itself, with no interface and no scope set here.
        bind(Check.class);
        bind(IDatabase.class).to(Database.class).in(Singleton.class);
        bind(IServiceAreas.class).to(TServiceAreas.class);
        bind(INeighborhoods.class).to(TNeighborhoods.class);
        bind(IHistoricalSearches.class).to(THistoricalSearches.class);
        // Singleton, so every part of the app that injects IBillingService works with the same
        // decorator instance.
        bind(IBillingService.class).to(BillingServiceDecorator.class).in(Singleton.class);
        bind(Cache.class).in(Singleton.class);
        // Every injection of AbstractHttpClient gets the same DefaultHttpClient object within this
        // injector.
        bind(AbstractHttpClient.class).to(DefaultHttpClient.class).in(Singleton.class);
        bind(IHttpApi.class).to(HttpApi.class);
        bind(IMapsApi.class).to(MapsApi.class);
        bind(IPreferences.class).to(Preferences.class);
        bind(IUrlBuilder.class).to(UrlBuilder.class);
        bind(IBodyContentBuilder.class).to(BodyContentBuilder.class);
        bind(IMarkerOptionsFacade.class).to(MarkerOptionsFacade.class);
        bind(IPurchaseReporter.class).to(PurchaseReporter.class);
        bind(TaskList.class);
        bind(OverlayStore.class);
        bind(Dependencies.class);
    }

    /**
     * Singleton provider: one tracker is built with the web property id read from string
     * resources, then reused for every injection.
     */
    @Provides @Singleton private ITracker provideITracker() {
        String webPropertyId = ctx.getResources().getString(R.string.ga_web_property_id);
        return new BpTracker(ctx, webPropertyId);
    }

    /**
     * No scope annotation, so each injection point gets a newly built IabHelper.
     */
    @Provides private IabHelper provideIabHelper() {
        return new IabHelper("YOUR_BASE64_ENCODED_PUBLIC_KEY");
    }

    /**
     * Reads the url_identifier_extension string resource and builds a new Urls object at each
     * injection.
     */
    @Provides private Urls provideUrls() {
        String orgId = ctx.getResources().getString(R.string.url_identifier_extension);
        return new Urls(orgId);
    }

    @Provides private Geocoder providerGeocoder() {
        return new Geocoder(ctx);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the fixed file name means every injection returns the same
     * preferences file.
     */
    @Provides private SharedPreferences provideSharedPreferences() {
        return ctx.getSharedPreferences("LorviVikPrefsFile", 0);
    }
}
