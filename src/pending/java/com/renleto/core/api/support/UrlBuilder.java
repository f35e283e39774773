/*
 * Assembles the request URL for each remote API call. Most methods take a base URL from
 * Urls.mkBaseUrl for an Api constant and keep its scheme, authority, path and query. They then
 * append &-joined parameters drawn from the parking search (vehicle class, rate structure, time
 * interval), the map area, the service area, the garage and the device. The client-token,
 * reservation pre-confirm and reservations URLs start from the Api constant's own baseUrl()
 * instead. Any failure while parsing or assembling is rethrown as IllegalStateException, so
 * callers get a URL or an unchecked exception and never a checked one.
 */
package com.renleto.core.api.support;

import com.renleto.core.IDevice;
import com.renleto.core.Urls;
import com.renleto.core.Urls.Api;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.geo.Area;
import com.renleto.core.util.Check;
import com.renleto.core.util.Convert;
import com.google.inject.Inject;

import java.net.URI;
import java.net.URL;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class UrlBuilder implements IUrlBuilder {

    /**
     * Formatter for the yyyy-MM-dd HH:mm strings used by the street-parking and reservation
     * pre-confirm URLs. Joda formatters are immutable, so this one instance is reused across
     * calls.
     */
    private DateTimeFormatter dtFmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
    private final Urls urls;
    private final IDevice device;
    private final Check check;

    /**
     * Guice supplies three things: the base-URL source, the device (read only for its id in the
     * garage detail URL) and the Check helper that switches call when they meet an unhandled enum
     * value.
     */
    @Inject public UrlBuilder(Urls urls, IDevice device, Check ck) {
        this.urls = urls;
        this.device = device;
        this.check = ck;
    }

    @Override
    public URL buildCitiesUrl() {
        try {
            // The base URL can already carry a query, so it is parsed into its parts and extra
            // parameters are appended to that query.
            URI base = new URI(urls.mkBaseUrl(Api.Cities));
            StringBuilder qry = new StringBuilder().append("&city=1&v=2");
            // The five-argument URI constructor quotes characters that are illegal in a query, so
            // the appended text needs no pre-encoding. The leading & separates it from the base
            // query.
            URI uri = new URI(base.getScheme(), base.getAuthority(), base.getPath(), base.getQuery() + qry.toString(), null);
            return uri.toURL();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Used by the builders that add no parameters. It parses the string as a URI first, so a
     * malformed value fails with a URISyntaxException wrapped in IllegalStateException.
     */
    private URL fromString(String s) {
        try {
            URL url;
            url = new URI(s).toURL();
            return url;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public URL buildAirportsUrl() {
        try {
            URI base = new URI(urls.mkBaseUrl(Api.Airports));
            StringBuilder qry = new StringBuilder().append("&airport=1&v=2");
            URI uri = new URI(base.getScheme(), base.getAuthority(), base.getPath(), base.getQuery() + qry.toString(), null);
            return uri.toURL();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public URL buildNeighborhoodsUrl() {
        return fromString(urls.mkBaseUrl(Api.Neighborhoods));
    }

    @Override
    public URL buildMainSiteUrlConfigUrl() {
        return fromString(urls.mkBaseUrl(Api.MainSiteUrlConfig));
    }

    @Override
    public URL buildGaragesUrl(ParkingSites parking, Area area, Boolean aptGaragesOnly) {
        try {
            // Arrival and departure come from the start and end of the search interval, formatted
            // by Convert for this API. They are computed before the rate-structure switch,
            // although only the daily branch uses them.
            String arr = Convert.dateTimeToPostUrlParamDtTmString(parking.interval.getStart().toDate());
            String dep = Convert.dateTimeToPostUrlParamDtTmString(parking.interval.getEnd().toDate());
            URI base = new URI(urls.mkBaseUrl(Api.Garages));
            StringBuilder qry = new StringBuilder();
            // Standard maps to veh=1 and MiniVan to veh=2. Any other classification goes to
            // check.fail.
            switch (parking.garageDataPrefs.carClassification) {
                case Standard: { qry.append("&veh=1"); break; }
                case MiniVan:  { qry.append("&veh=2"); break; }
                default: { check.fail("unknow car classification"); }
            }
            // Daily searches send the daily flag plus arrival and departure times. Monthly
            // searches send only the monthly flag, with no times.
            switch (parking.rateStructure) {
                case Daily: qry.append("&daily").append("&arr=").append(arr).append("&dep=").append(dep); break;
                case Monthly: qry.append("&monthly"); break;
                default: check.fail("unhandled rate structure type");
            }
            // The area is sent as one comma list in the order lngSw, latSw, lngNe, latNe. For
            // example, corners at longitude -74.1, latitude 40.6 and longitude -73.9, latitude
            // 40.9 yield &area=-74.1,40.6,-73.9,40.9&premium=1.
            qry.append("&area=").append(area.lngSw).append(",").append(area.latSw).append(",").append(area.lngNe).append(",").append(area.latNe).append("&premium=1");
            // A null aptGaragesOnly is treated as false.
            if (Boolean.TRUE.equals(aptGaragesOnly)) {
                qry.append("&onlyAirports=1");
            }
            URI uri = new URI(base.getScheme(), base.getAuthority(), base.getPath(), base.getQuery() + qry.toString(), null);
            return uri.toURL();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public URL buildMonthlySpecialsUrl(ServiceArea sa) {
        try {
            URI base = new URI(urls.mkBaseUrl(Api.MonthlySpecials));
            // The service area's locality is the only parameter, appended as &c=<locality> after
            // the base query.
            String locality = sa.getLocality();
            URI get = new URI(base.getScheme(), base.getAuthority(), base.getPath(),
                    new StringBuilder().append(base.getQuery()).append("&").append("c=" + locality).toString(),
                    null);
            return get.toURL();
        }
        catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public URL buildDealsRegisterUrl() {
        return fromString(urls.mkBaseUrl(Api.SpecialsRegistration));
    }

    @Override
    public URL buildMonthlySpecialsRegisterUrl() {
        // Both registration builders use the SpecialsRegistration endpoint, so this returns the
        // deals registration URL.
        return buildDealsRegisterUrl();
    }

    @Override
    public URL buildInaccurateInfoUrl() {
        return fromString(urls.mkBaseUrl(Api.InaccurateInfo));
    }

    @Override
    public URL buildGaragePhotoUrl(String url) {
        // Photo URLs arrive as complete strings, so no base URL is involved. A parse failure
        // surfaces as IllegalStateException.
        return fromString(url);
    }

    @Override
    public URL buildSmsCouponUrl() {
        return fromString(urls.mkBaseUrl(Api.SmsCoupon));
    }

    @Override
    public URL buildCustomerFeedbackUrl() {
        return fromString(urls.mkBaseUrl(Api.CustomerFeedback));
    }

    @Override
    public URL buildStreetParkingUrl(ParkingSites parking, Area area) {
        try {
            // These times use dtFmt, so each has a space between date and time. The URI
            // constructor below percent-encodes that space as %20.
            String arr = parking.interval.getStart().toString(dtFmt);
            String dep = parking.interval.getEnd().toString(dtFmt);
            URI base = new URI(urls.mkBaseUrl(Api.Segments));
            double lngSw = area.lngSw;
            double latSw = area.latSw;
            double lngNe = area.lngNe;
            double latNe = area.latNe;
            // The corners go out as separate min and max longitude and latitude parameters,
            // followed by the start and end times. This text is appended directly after the base
            // query.
            URI uri = new URI(base.getScheme(), base.getAuthority(), base.getPath(),
                    new StringBuilder().append(base.getQuery()).append("lon_min=" + lngSw + "&lat_min=" + latSw + "&lon_max=" + lngNe + "&lat_max=" + latNe + "&start_dt=" + arr + "&end_dt=" + dep).toString()
                    , null);
            return uri.toURL();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public URL buildCouponOrGuaranteeUrl() {
        return fromString(urls.mkBaseUrl(Api.CouponsOrGuarantees));
    }

    @Override
    public URL buildGarageDetailUrl(IGarage garage, ServiceArea sa, ParkingSites parking) {
        try {
            URI base = new URI(urls.mkBaseUrl(Api.Garage));
            StringBuilder qry = new StringBuilder();
            // Unlike the garage search, MiniVan yields veh=2 only when the service area collects
            // SUV rates. Otherwise it sends the standard veh=1.
            switch(parking.garageDataPrefs.carClassification) {
                case Standard: qry.append("&veh=1"); break;
                case MiniVan:
                    if (sa.collectsDataOnSuvRates()){
                        qry.append("&veh=2");
                    }else{
                        qry.append("&veh=1");
                    }
                    break;
                default: check.fail("unknow car classification");
            }
            // Before the rate-structure parameters, each detail request sends the garage's lic
            // value, the locality, the device id and a fixed appVer of 3.01.
            qry.append("&lic=").append(garage.getLic()).append("&c=").append(sa.getLocality()).append("&udid=").append(device.getDeviceId()).append("&appVer=3.01");
            switch (parking.rateStructure) {
                case Daily:
                    // Detail requests format times with Convert's GET-parameter variant, whereas
                    // the garage search uses the POST-parameter one.
                    String arr = Convert.dateTimeToGetUrlParamDtTmString(parking.interval.getStart().toDate());
                    String dep = Convert.dateTimeToGetUrlParamDtTmString(parking.interval.getEnd().toDate());
                    qry.append("&arr=").append(arr).append("&dep=").append(dep);
                    break;
                case Monthly: qry.append("&monthly=1"); break;
                default: check.fail("unhandled rate structure");
            }
            URI uri = new URI(base.getScheme(), base.getAuthority(), base.getPath(), base.getQuery() + qry.toString(), null);
            URL url = uri.toURL();
            return url;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public URL buildClientTokenUrl() {

        // Built from the Api constant's own baseUrl rather than from Urls.mkBaseUrl.
        return fromString(Api.ClientToken.baseUrl());

    }

    @Override
    public URL buildReservationPreConfimUrl(ServiceArea sa, ParkingSites parking, IGarage g) {

        try {
            URI base = new URI(Api.ReservationPreConfirm.baseUrl());
            String city = sa.getCity();
            String lic = g.getLic();
            // Arrival and departure are printed with dtFmt, like the street-parking times.
            String arrival = dtFmt.print(parking.interval.getStart());
            String departure = dtFmt.print(parking.interval.getEnd());
            // The vehicle code is the enum position plus one, so the first declared classification
            // sends veh=1 and the second sends veh=2. Reordering the enum constants changes what
            // is sent.
            int vehicleCode = parking.garageDataPrefs.carClassification.ordinal() + 1;
            // This request carries the city rather than the locality used elsewhere, plus a fixed
            // os_type of android.
            URI uri = new URI(base.getScheme(), base.getAuthority(), base.getPath(),
                    new StringBuilder().append(base.getQuery()).append("&city=" + city + "&param_lic=" + lic + "&arr=" + arrival + "&dep=" + departure + "&veh=" + vehicleCode + "&os_type=android").toString(),
                    null);
            URL url = uri.toURL();
            return url;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public URL buildReservationsUrl() {

        return fromString(Api.Reservations.baseUrl());

    }

}
