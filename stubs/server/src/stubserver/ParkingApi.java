// Stand-in for the parking app's server (see ApiServer): locations, quotes and pricing computed from
// the catalogue's rates for the place and time asked, bookings (previews, purchase, lists by time,
// extend, cancel, change vehicle, gate opening), autocomplete over the catalogue's names, venues and
// events.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.ApiServer.ApiException;
import stubserver.ApiServer.Request;
import stubserver.ApiServer.Response;

final class ParkingApi {
    private static final double DEFAULT_RADIUS_METERS = 2000;
    private static final double METERS_PER_MILE = 1609.344;

    private final ApiServer api;
    private final Store store;
    private final Catalogue catalogue;

    ParkingApi(ApiServer api) {
        this.api = api;
        this.store = api.store();
        this.catalogue = api.catalogue();
    }

    void register() {
        api.route("GET", "/v4/locations", this::locations);
        api.route("GET", "/v4/locations/([\\w-]+)/reviews", request -> Response.ok(new JsonArray()));
        api.route("GET", "/v4/quotes", this::quotes);
        api.route("GET", "/v4/quotes/([\\w-]+)", this::quote);
        api.route("GET", "/v4/pricings/(\\d+)", this::pricing);
        api.route("POST", "/v4/bookings/previews", this::preview);
        api.route("POST", "/v4/bookings", this::book);
        api.route("GET", "/v4/bookings", this::bookings);
        api.route("GET", "/v4/bookings/(\\d+)", request -> Response.ok(json(booking(request, request.query
                .get("authorization_code")))));
        api.route("POST", "/v4/bookings/(\\d+)/previews", this::extendPreview);
        api.route("PATCH", "/v4/bookings/(\\d+)", this::extend);
        api.route("DELETE", "/v4/bookings/(\\d+)", this::cancel);
        api.route("PATCH", "/v4/bookings/(\\d+)/vehicles", this::changeVehicle);
        api.route("POST", "/internal/v1/bookings/(\\d+)/gate_openings", this::openGate);
        api.route("GET", "/internal/v1/autocomplete", this::autocomplete);
        api.route("GET", "/internal/v1/autocomplete/([\\w-]+)", this::place);
        api.route("GET", "/v4/venues/(\\d+)", request -> Response.ok(catalogue.venueJson(venueId(request),
                request.query.getOrDefault("zoom", "").contains("pw:upcoming_events"))));
        api.route("GET", "/v4/events/(\\d+)", this::event);
        api.route("GET", "/directions/v5/mapbox/walking/([^/]+)", this::walkingDirections);
        api.route("GET", "/locations/([\\w-]+)", this::tapToPay);
        api.route("GET", "/cdn\\.mobile\\.example/android/versions\\.json", request -> {
            synchronized (store) {
                return Response.ok(catalogue.versions);
            }
        });
    }

    // ---- locations and quotes -------------------------------------------------------------------

    /** The catalogue locations that a query's terms ask for, nearest first for coordinates. */
    List<String> select(Map<String, String> terms) throws ApiException {
        List<String> ids = new ArrayList<>();
        if (terms.containsKey("location_id")) {
            for (String id : terms.get("location_id").split(",")) {
                if (catalogue.locations.containsKey(id)) ids.add(id);
            }
        } else if (terms.containsKey("venue_id") || terms.containsKey("event_id")) {
            long venueId = terms.containsKey("venue_id") ? Long.parseLong(terms.get("venue_id"))
                    : event(Long.parseLong(terms.get("event_id"))).get("venue_id").getAsLong();
            ids.addAll(catalogue.locationsOfVenue(venueId));
        } else if (terms.containsKey("seller_id")) {
            catalogue.locations.forEach((id, location) -> {
                if (location.get("seller_id").getAsString().equals(terms.get("seller_id"))) ids.add(id);
            });
        } else if (terms.containsKey("coordinates")) {
            String[] point = terms.get("coordinates").split(",");
            double lat = Double.parseDouble(point[0]);
            double lng = Double.parseDouble(point[1]);
            // The app asks for nearby locations within a distance in miles (searchNearby: 1.0).
            double radius = terms.containsKey("distance") ? Double.parseDouble(terms.get("distance")) * METERS_PER_MILE : DEFAULT_RADIUS_METERS;
            catalogue.locations.forEach((id, location) -> {
                if (distance(id, lat, lng) <= radius) ids.add(id);
            });
            ids.sort(Comparator.comparingDouble(id -> distance(id, lat, lng)));
        } else if (terms.containsKey("beacon")) {
            // a location's tap-to-pay tag names it by its guid
            catalogue.locations.forEach((id, location) -> {
                if (location.has("guid") && location.get("guid").getAsString().equals(terms.get("beacon"))) ids.add(id);
            });
        } else if (terms.containsKey("bounds")) {
            String[] c = terms.get("bounds").split(",");
            double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
            for (int i = 0; i + 1 < c.length; i += 2) {
                minLat = Math.min(minLat, Double.parseDouble(c[i]));
                maxLat = Math.max(maxLat, Double.parseDouble(c[i]));
                minLng = Math.min(minLng, Double.parseDouble(c[i + 1]));
                maxLng = Math.max(maxLng, Double.parseDouble(c[i + 1]));
            }
            for (Map.Entry<String, JsonObject> entry : catalogue.locations.entrySet()) {
                double lat = entry.getValue().get("latitude").getAsDouble();
                double lng = entry.getValue().get("longitude").getAsDouble();
                if (lat >= minLat && lat <= maxLat && lng >= minLng && lng <= maxLng) ids.add(entry.getKey());
            }
        } else {
            ids.addAll(catalogue.locations.keySet());
        }
        return ids;
    }

    private double distance(String locationId, double lat, double lng) {
        JsonObject location = catalogue.locations.get(locationId);
        return Catalogue.meters(lat, lng, location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble());
    }

    private Response locations(Request request) throws ApiException {
        List<JsonObject> list = new ArrayList<>();
        for (String id : select(request.terms())) list.add(catalogue.locationJson(id));
        return Response.ok(ApiServer.array(list));
    }

    private Response quotes(Request request) throws ApiException {
        Map<String, String> terms = request.terms();
        String returns = request.query.getOrDefault("returns", "offstreet_bookable_mobile");
        List<JsonObject> quotes = new ArrayList<>();
        if (returns.contains("offstreet") || returns.contains("on_demand")) {
            for (String id : select(terms)) {
                ZonedDateTime[] times = times(request, id, terms);
                JsonObject quote = quoteJson(id, offer(id, times[0], times[1]), terms);
                quotes.add(quote);
            }
        }
        if (returns.contains("onstreet") && terms.containsKey("coordinates")) {
            JsonObject streetQuote = streetQuote(terms.get("coordinates"));
            if (streetQuote != null) quotes.add(streetQuote);
        }
        if (returns.contains("onstreet") && !returns.contains("offstreet")) {
            // on-street and lot parking paid on demand: the window's price at locations with an on-demand integration
            for (String id : select(terms)) {
                if (!catalogue.locations.get(id).has("on_demand")) continue;
                ZonedDateTime[] times = times(request, id, terms);
                quotes.add(onDemandQuote(id, times[0], times[1]));
            }
        }
        if (request.query.getOrDefault("curated", "").equals("only")) {
            JsonObject curated = new JsonObject();
            JsonObject data = new JsonObject();
            // only priced quotes are curated (an on-street quote has no purchase options)
            List<JsonObject> priced = quotes.stream().filter(quote -> quote.has("purchase_options")).collect(Collectors.toList());
            if (!priced.isEmpty()) {
                data.add("closest", priced.get(0));
                data.add("cheapest", priced.stream().min(Comparator.comparing(ParkingApi::quotePrice)).get());
            }
            if (!priced.isEmpty()) {
                // the pick: the cheaper of the two closest
                data.add("curated", priced.subList(0, Math.min(2, priced.size())).stream()
                        .min(Comparator.comparing(ParkingApi::quotePrice)).get());
            }
            curated.add("curated_data", data);
            return Response.ok(curated);
        }
        if (returns.contains("recommendations")) {
            JsonObject result = new JsonObject();
            result.add("recommendations", new JsonArray());
            result.add("data", ApiServer.array(quotes));
            return Response.ok(result);
        }
        return Response.ok(ApiServer.array(quotes));
    }

    /** The streets that start within the search radius of "lat,lng", as one on-street quote; null when none. */
    private JsonObject streetQuote(String coordinates) {
        String[] point = coordinates.split(",");
        double lat = Double.parseDouble(point[0]);
        double lng = Double.parseDouble(point[1]);
        JsonArray streets = new JsonArray();
        for (JsonObject street : catalogue.streets) {
            JsonArray start = street.getAsJsonArray("partitions").get(0).getAsJsonObject()
                    .getAsJsonObject("geometry").getAsJsonArray("coordinates").get(0).getAsJsonArray();
            if (Catalogue.meters(lat, lng, start.get(1).getAsDouble(), start.get(0).getAsDouble()) <= DEFAULT_RADIUS_METERS) {
                streets.add(street);
            }
        }
        if (streets.size() == 0) return null;
        JsonObject quote = new JsonObject();
        quote.addProperty("type", "onstreet");
        quote.addProperty("quote_type", "onstreet");
        JsonObject embedded = new JsonObject();
        embedded.add("pw:streets", streets);
        quote.add("_embedded", embedded);
        return quote;
    }

    /**
     * The walking directions service: one route between "lng,lat;lng,lat", its length as the
     * crow flies and its time at walking pace (1.4 m/s), in seconds.
     */
    private Response walkingDirections(Request request) {
        String[] points = java.net.URLDecoder.decode(request.group(1), java.nio.charset.StandardCharsets.UTF_8).split(";");
        String[] from = points[0].split(",");
        String[] to = points[1].split(",");
        // The distance is the straight line between the two points, and the duration is that line
        // at walking pace; the Mapbox Directions API, which this path imitates, measures both
        // along a route it finds on its walking network, so real answers are longer wherever the
        // path bends.
        double meters = Catalogue.meters(Double.parseDouble(from[1]), Double.parseDouble(from[0]),
                Double.parseDouble(to[1]), Double.parseDouble(to[0]));
        JsonObject route = new JsonObject();
        route.addProperty("distance", meters);
        route.addProperty("duration", meters / 1.4);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject directions = new JsonObject();
        directions.add("routes", routes);
        return Response.ok(directions);
    }

    /**
     * The tap-to-pay service: the quote behind a location's tap-to-pay tag (its guid), from the next quarter hour
     * for three hours; no pricing access code.
     */
    private Response tapToPay(Request request) throws ApiException {
        for (Map.Entry<String, JsonObject> entry : catalogue.locations.entrySet()) {
            if (entry.getValue().has("guid") && entry.getValue().get("guid").getAsString().equals(request.group(1))) {
                ZonedDateTime[] times = times(request, entry.getKey(), java.util.Collections.emptyMap());
                JsonObject info = new JsonObject();
                info.addProperty("quote_id", offer(entry.getKey(), times[0], times[1]).id);
                info.addProperty("pricing_access_code", "");
                info.addProperty("pricing_access_code_exclusive", false);
                return Response.ok(info);
            }
        }
        throw new ApiException(404, "location_not_found", "No location has this tap-to-pay tag");
    }

    /** The price of the add-ons (vehicle sizes) that a preview or booking names in "add_on_ids" (a list, or joined by commas). */
    private BigDecimal addOnsPrice(String locationId, Request request) {
        BigDecimal total = BigDecimal.ZERO;
        JsonObject location = catalogue.locations.get(locationId);
        JsonElement addOnIds = request.body.get("add_on_ids");
        if (addOnIds == null || addOnIds.isJsonNull() || !location.has("vehicle_sizes")) return total;
        List<String> ids = new ArrayList<>();
        if (addOnIds.isJsonArray()) {
            addOnIds.getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
        } else {
            ids.addAll(java.util.Arrays.asList(addOnIds.getAsString().split(",")));
        }
        for (JsonElement size : location.getAsJsonArray("vehicle_sizes")) {
            if (ids.contains(size.getAsJsonObject().get("id").getAsString())) {
                total = total.add(new BigDecimal(size.getAsJsonObject().get("price").getAsString()));
            }
        }
        return total;
    }

    private static BigDecimal quotePrice(JsonObject quote) {
        JsonObject price = quote.getAsJsonArray("purchase_options").get(0).getAsJsonObject().getAsJsonObject("price");
        return new BigDecimal(price.entrySet().iterator().next().getValue().getAsString());
    }

    /** The asked start and end, or from the next quarter hour for three hours; an event gives its times. */
    private ZonedDateTime[] times(Request request, String locationId, Map<String, String> terms) throws ApiException {
        ZoneId zone = catalogue.zone(locationId);
        ZonedDateTime start;
        ZonedDateTime end;
        if (terms.containsKey("event_id") && request.query.get("start_time") == null) {
            JsonObject event = event(Long.parseLong(terms.get("event_id")));
            start = ApiServer.parseTime(event.get("start_time").getAsString(), zone).minusHours(1);
            end = ApiServer.parseTime(event.get("end_time").getAsString(), zone).plusHours(1);
        } else {
            String startTime = request.query.get("start_time");
            String endTime = request.query.get("end_time");
            start = startTime == null ? nextQuarter(ZonedDateTime.now(zone)) : ApiServer.parseTime(startTime, zone);
            end = endTime == null ? start.plusHours(3) : ApiServer.parseTime(endTime, zone);
        }
        if (!end.isAfter(start)) {
            throw new ApiException(422, "invalid_time_range", "The end time must be after the start time");
        }
        return new ZonedDateTime[] {start, end};
    }

    private static ZonedDateTime nextQuarter(ZonedDateTime time) {
        ZonedDateTime hour = time.truncatedTo(ChronoUnit.HOURS);
        return hour.plusMinutes(((time.getMinute() / 15) + 1) * 15L);
    }

    /** A purchase option for the location and time, priced from its rates, kept to be booked later. */
    Store.Option offer(String locationId, ZonedDateTime start, ZonedDateTime end) {
        Store.Option option = new Store.Option();
        option.id = "po" + ApiServer.IDS.incrementAndGet();
        option.locationId = locationId;
        option.start = start;
        option.end = end;
        option.price = catalogue.price(locationId, start, end);
        option.segmentId = ApiServer.IDS.incrementAndGet();
        store.options.put(option.id, option);
        return option;
    }

    /** Spaces left at the location over the option's time. */
    int spacesLeft(String locationId, ZonedDateTime start, ZonedDateTime end, Long exceptBooking) {
        int taken = 0;
        for (Store.Booking booking : store.bookings.values()) {
            if (!booking.cancelled && booking.locationId.equals(locationId) && booking.start.isBefore(end)
                    && booking.end.isAfter(start) && (exceptBooking == null || booking.id != exceptBooking)) {
                taken++;
            }
        }
        return catalogue.locations.get(locationId).get("spaces").getAsInt() - taken;
    }

    JsonObject quoteJson(String locationId, Store.Option option, Map<String, String> terms) {
        JsonObject location = catalogue.locations.get(locationId);
        String currency = location.get("currency").getAsString();
        int spaces = spacesLeft(locationId, option.start, option.end, null);
        JsonObject availability = new JsonObject();
        availability.addProperty("status", spaces <= 0 ? "unavailable" : spaces < 5 ? "limited" : "available");
        availability.addProperty("spaces_remaining", Math.max(spaces, 0));

        JsonObject segment = new JsonObject();
        segment.addProperty("id", option.segmentId);
        segment.addProperty("start_time", ApiServer.format(option.start));
        segment.addProperty("end_time", ApiServer.format(option.end));
        segment.add("space_availability", availability);
        segment.addProperty("pricing_type", "TransientRate");

        JsonObject purchase = new JsonObject();
        purchase.addProperty("id", option.id);
        purchase.addProperty("start_time", ApiServer.format(option.start));
        purchase.addProperty("end_time", ApiServer.format(option.end));
        purchase.add("base_price", ApiServer.price(currency, option.price));
        purchase.add("price", ApiServer.price(currency, option.price));
        JsonArray segments = new JsonArray();
        segments.add(segment);
        purchase.add("pricing_segments", segments);
        purchase.add("space_availability", availability);
        purchase.add("amenities", catalogue.amenities(locationId));
        purchase.add("cancellable_status", cancellable(option.start));
        if (location.has("capture_plate")) {
            JsonObject restrictions = new JsonObject();
            restrictions.add("capture_plate", location.get("capture_plate"));
            purchase.add("restrictions", restrictions);
        }
        if (location.has("vehicle_sizes")) purchase.add("add_ons", vehicleSizes(location, currency));
        // an airport lot's option carries its shuttle times and instructions, as its passes do
        if (location.has("shuttle")) addShuttle(purchase, location.getAsJsonObject("shuttle"));

        JsonObject quote = new JsonObject();
        quote.addProperty("location_id", locationId);
        quote.addProperty("start_time", ApiServer.format(option.start));
        quote.addProperty("end_time", ApiServer.format(option.end));
        quote.addProperty("min_start", ApiServer.format(option.start));
        quote.addProperty("max_end", ApiServer.format(option.end));
        if (terms.containsKey("coordinates")) {
            String[] point = terms.get("coordinates").split(",");
            double meters = distance(locationId, Double.parseDouble(point[0]), Double.parseDouble(point[1]));
            JsonObject straight = new JsonObject();
            straight.addProperty("meters", Math.round(meters));
            straight.addProperty("feet", Math.round(meters * 3.28084));
            JsonObject distance = new JsonObject();
            distance.add("straight_line", straight);
            quote.add("distance", distance);
        }
        JsonArray options = new JsonArray();
        if (spaces > 0) options.add(purchase);
        quote.add("purchase_options", options);
        quote.add("on_demand_options", new JsonArray());
        quote.add("non_bookable_options", new JsonArray());
        quote.addProperty("seller_id", location.get("seller_id").getAsLong());
        quote.addProperty("name", location.get("name").getAsString());
        quote.addProperty("quote_type", "location");
        quote.addProperty("type", "offstreet");
        JsonObject embedded = new JsonObject();
        embedded.add("pw:location", catalogue.locationJson(locationId));
        if (location.has("venue_id")) {
            embedded.add("pw:venue", catalogue.venueJson(location.get("venue_id").getAsLong(), false));
        }
        if (terms.containsKey("event_id")) {
            // a quote for an event carries the event (zoom pw:event)
            embedded.add("pw:event", catalogue.eventJson(Long.parseLong(terms.get("event_id"))));
        }
        quote.add("_embedded", embedded);
        return quote;
    }

    /** An on-demand quote for the given window, priced from the rates. */
    JsonObject onDemandQuote(String locationId, ZonedDateTime start, ZonedDateTime end) {
        Store.Option option = offer(locationId, start, end);
        JsonObject quote = quoteJson(locationId, option, java.util.Collections.emptyMap());
        JsonArray purchase = quote.getAsJsonArray("purchase_options");
        JsonArray onDemand = new JsonArray();
        if (purchase.size() > 0) {
            JsonObject source = purchase.get(0).getAsJsonObject();
            JsonObject option2 = new JsonObject();
            for (String key : new String[] {"id", "start_time", "end_time", "min_start", "max_end", "price",
                    "space_availability", "pricing_segments", "amenities"}) {
                if (source.has(key)) option2.add(key, source.get(key));
            }
            // a session in the window opens from its start and closes by its end
            option2.addProperty("min_start", ApiServer.format(option.start));
            option2.addProperty("max_end", ApiServer.format(option.end));
            option2.addProperty("openable_window_end", ApiServer.format(option.end));
            option2.addProperty("closable_window_end", ApiServer.format(option.end));
            onDemand.add(option2);
        }
        quote.add("purchase_options", new JsonArray());
        quote.add("on_demand_options", onDemand);
        quote.addProperty("quote_type", "on_demand");
        return quote;
    }

    /** A purchase option's quote: the one it was offered in, priced again for the same place and time. */
    private Response quote(Request request) throws ApiException {
        Store.Option option = option(request.group(1));
        return Response.ok(quoteJson(option.locationId, option, request.terms()));
    }

    Store.Option option(String id) throws ApiException {
        Store.Option option = store.options.get(id);
        if (option == null) {
            throw new ApiException(404, "quote_not_found", "This quote has expired; search again");
        }
        return option;
    }

    private Response pricing(Request request) throws ApiException {
        long id = Long.parseLong(request.group(1));
        for (Store.Option option : store.options.values()) {
            if (option.segmentId == id) {
                JsonObject pricing = new JsonObject();
                pricing.addProperty("id", id);
                JsonObject earlyBird = catalogue.earlyBird(option.locationId, option.start, option.end);
                pricing.addProperty("early_bird", earlyBird != null);
                if (earlyBird != null) {
                    // the terms of the early-bird rate that prices the option, the location's clock times
                    pricing.add("arrive_by", earlyBird.get("arrive_by"));
                    pricing.add("depart_after", earlyBird.get("depart_after"));
                }
                pricing.addProperty("min_parking_hours", 0);
                return Response.ok(pricing);
            }
        }
        throw new ApiException(404, "pricing_not_found", "No such pricing");
    }

    // ---- bookings -----------------------------------------------------------------------------

    static JsonObject cancellable(ZonedDateTime start) {
        boolean now = ZonedDateTime.now(start.getZone()).isBefore(start);
        JsonObject status = new JsonObject();
        status.addProperty("cancellable_now", now);
        status.addProperty("code", now ? "cancellable" : "already_started");
        status.addProperty("message", now ? "This booking can be cancelled until it starts"
                : "A booking that has started can't be cancelled");
        return status;
    }

    /** A coupon "SAVE<n>" takes n (in the currency) off, down to zero; any other code is refused. */
    static BigDecimal discount(String couponCode, BigDecimal price) throws ApiException {
        if (couponCode == null || couponCode.isBlank()) return BigDecimal.ZERO;
        String code = couponCode.trim().toUpperCase(Locale.ROOT);
        if (!code.matches("SAVE\\d+")) {
            throw new ApiException(422, "invalid_coupon", "This coupon code is not valid");
        }
        return new BigDecimal(code.substring(4)).min(price);
    }

    private JsonObject previewJson(String currency, BigDecimal price, String couponCode, JsonObject error) {
        BigDecimal off = BigDecimal.ZERO;
        String applied = null;
        try {
            off = discount(couponCode, price);
            applied = off.signum() > 0 ? couponCode : null;
        } catch (ApiException e) {
            error = new JsonObject();
            error.addProperty("message", e.getMessage());
            error.addProperty("code", e.code);
        }
        JsonObject preview = new JsonObject();
        preview.add("quote_price", ApiServer.price(currency, price));
        preview.add("subtotal", ApiServer.price(currency, price));
        preview.add("final_price", ApiServer.price(currency, price.subtract(off)));
        preview.add("user_credit_amount", ApiServer.price(currency, BigDecimal.ZERO));
        preview.add("coupon_amount", ApiServer.price(currency, off));
        preview.addProperty("coupon_code", applied);
        if (error != null) preview.add("error", error);
        return preview;
    }

    private Response preview(Request request) throws ApiException {
        Store.Option option = option(request.required("quote_id"));
        String currency = catalogue.locations.get(option.locationId).get("currency").getAsString();
        BigDecimal price = option.price.add(addOnsPrice(option.locationId, request));
        return Response.created(previewJson(currency, price, request.string("coupon_code"), null));
    }

    /** The location's vehicle sizes: a required add-on, one of which is chosen, at its price. */
    private static JsonObject vehicleSizes(JsonObject location, String currency) {
        JsonArray options = new JsonArray();
        for (JsonElement e : location.getAsJsonArray("vehicle_sizes")) {
            JsonObject size = e.getAsJsonObject();
            JsonObject option = new JsonObject();
            option.addProperty("id", size.get("id").getAsString());
            option.addProperty("name", size.get("name").getAsString());
            JsonObject availability = new JsonObject();
            availability.addProperty("status", "available");
            option.add("availability", availability);
            option.add("price", ApiServer.price(currency, new BigDecimal(size.get("price").getAsString())));
            options.add(option);
        }
        JsonObject vehicleSize = new JsonObject();
        vehicleSize.addProperty("required", true);
        vehicleSize.add("options", options);
        JsonObject addOns = new JsonObject();
        addOns.add("vehicle_size", vehicleSize);
        return addOns;
    }

    /**
     * Buys a purchase option: checks that spaces are left, the price the app showed, and the payment (a
     * saved payment method of the account, or a card nonce); without a signed-in user it books for the
     * given e-mail, and the guest holds the booking by its authorization code (no session).
     */
    private Response book(Request request) throws ApiException {
        Store.Option option = option(request.required("quote_id"));
        Store.Account account = api.accountOrNull(request);
        if (account == null) {
            String email = request.required("customer_email");
            account = store.accountByEmail(email);
            if (account == null) {
                account = new Store.Account();
                account.id = ApiServer.IDS.incrementAndGet();
                account.email = email;
                store.accounts.put(account.id, account);
            } else if (account.password != null) {
                throw new ApiException(401, "sign_in_required", "Sign in to book with this e-mail");
            }
        }
        if (spacesLeft(option.locationId, option.start, option.end, null) <= 0) {
            throw new ApiException(422, "sold_out", "No spaces are left for this time");
        }
        BigDecimal price = option.price.add(addOnsPrice(option.locationId, request));
        BigDecimal finalPrice = price.subtract(discount(request.string("coupon_code"), price));
        String asked = request.string("final_price");
        if (asked != null && new BigDecimal(asked).compareTo(finalPrice) != 0) {
            throw new ApiException(422, "price_changed", "The price is now " + ApiServer.money(finalPrice));
        }
        String paymentMethodId = request.string("saved_payment_token");
        if (paymentMethodId != null) {
            Store.PaymentMethod method = store.paymentMethods.get(paymentMethodId);
            if (method == null || method.accountId != account.id) {
                throw new ApiException(422, "invalid_payment_method", "The payment method is not on this account");
            }
        } else if (finalPrice.signum() > 0 && (request.string("payment_method_nonce") == null
                || request.string("payment_method_nonce").isBlank())) {
            throw new ApiException(422, "payment_required", "A payment method is required");
        }
        Store.Booking booking = new Store.Booking();
        booking.id = ApiServer.IDS.incrementAndGet();
        booking.accountId = account.id;
        booking.locationId = option.locationId;
        booking.start = option.start;
        booking.end = option.end;
        booking.price = finalPrice;
        booking.paymentMethodId = paymentMethodId;
        booking.couponCode = request.string("coupon_code");
        booking.authorizationCode = Long.toString(Math.abs(ApiServer.RANDOM.nextLong()) % 1_000_000_000L, 36).toUpperCase();
        booking.scanCode = "PW" + booking.id;
        booking.customerEmail = account.email;
        booking.purchasedAt = ZonedDateTime.now(option.start.getZone());
        Long vehicleId = request.longValue("vehicle_id");
        if (vehicleId != null) {
            Store.Vehicle vehicle = store.vehicles.get(vehicleId);
            if (vehicle == null || vehicle.accountId != account.id) {
                throw new ApiException(422, "invalid_vehicle", "The vehicle is not on this account");
            }
            booking.vehicleId = vehicleId;
        }
        booking.plateNumber = request.string("plate_number");
        store.bookings.put(booking.id, booking);
        store.options.remove(option.id);
        JsonArray result = new JsonArray();
        result.add(json(booking));
        return Response.created(result);
    }

    /** The account's bookings that the "q" terms' time bounds keep, by start time. */
    private Response bookings(Request request) throws ApiException {
        Store.Account account = api.account(request);
        Map<String, String> terms = request.terms();
        List<JsonObject> list = new ArrayList<>();
        List<Store.Booking> mine = new ArrayList<>();
        for (Store.Booking booking : store.bookings.values()) {
            if (booking.accountId == account.id && !booking.cancelled) mine.add(booking);
        }
        mine.sort(Comparator.comparing(b -> b.start));
        if (request.query.getOrDefault("sort", "").endsWith(":desc")) {
            java.util.Collections.reverse(mine);
        }
        for (Store.Booking booking : mine) {
            ZoneId zone = booking.start.getZone();
            if (terms.containsKey("starting_after") && !booking.start.isAfter(ApiServer.parseTime(terms.get("starting_after"), zone))) continue;
            if (terms.containsKey("starting_before") && !booking.start.isBefore(ApiServer.parseTime(terms.get("starting_before"), zone))) continue;
            if (terms.containsKey("ending_after") && !booking.end.isAfter(ApiServer.parseTime(terms.get("ending_after"), zone))) continue;
            if (terms.containsKey("ending_before") && !booking.end.isBefore(ApiServer.parseTime(terms.get("ending_before"), zone))) continue;
            list.add(json(booking));
        }
        return Response.ok(ApiServer.array(list));
    }

    /** The booking of the path's id, for its owner or for the holder of its authorization code. */
    Store.Booking booking(Request request, String authorizationCode) throws ApiException {
        Store.Booking booking = store.bookings.get(Long.parseLong(request.group(1)));
        Store.Account account = api.accountOrNull(request);
        boolean allowed = booking != null && ((account != null && booking.accountId == account.id)
                || (authorizationCode != null && authorizationCode.equals(booking.authorizationCode)));
        if (!allowed) {
            throw new ApiException(404, "booking_not_found", "No such booking");
        }
        return booking;
    }

    private Response cancel(Request request) throws ApiException {
        Store.Booking booking = booking(request, request.query.get("authorization_code"));
        if (booking.cancelled) {
            throw new ApiException(422, "already_cancelled", "This booking is already cancelled");
        }
        if (!ZonedDateTime.now(booking.start.getZone()).isBefore(booking.start)) {
            throw new ApiException(422, "not_cancellable", "A booking that has started can't be cancelled");
        }
        booking.cancelled = true;
        return Response.empty();
    }

    /**
     * The price of moving the booking's end to the asked time: the new stay's price less what was paid.
     * Without an asked time, and with suggestions asked for, the options one to three hours past the
     * current end that still have a space.
     */
    private Response extendPreview(Request request) throws ApiException {
        Store.Booking booking = booking(request, request.string("authorization_code"));
        if (booking.cancelled) {
            throw new ApiException(422, "booking_cancelled", "A cancelled booking can't be extended");
        }
        JsonObject result = new JsonObject();
        if (request.string("end_time") == null && Boolean.TRUE.equals(request.bool("include_suggestions"))) {
            JsonArray suggested = new JsonArray();
            for (int hours = 1; hours <= 3; hours++) {
                ZonedDateTime end = booking.end.plusHours(hours);
                if (spacesLeft(booking.locationId, booking.start, end, booking.id) > 0) {
                    suggested.add(extendOption(booking, end, request.terms()));
                }
            }
            result.add("suggested", suggested);
            return Response.created(result);
        }
        ZonedDateTime end = ApiServer.parseTime(request.required("end_time"), booking.start.getZone());
        if (!end.isAfter(booking.end)) {
            throw new ApiException(422, "invalid_time_range", "The new end must be after the current end");
        }
        if (spacesLeft(booking.locationId, booking.start, end, booking.id) <= 0) {
            throw new ApiException(422, "sold_out", "No spaces are left for this time");
        }
        result.add("requested", extendOption(booking, end, request.terms()));
        return Response.created(result);
    }

    private JsonObject extendOption(Store.Booking booking, ZonedDateTime end, Map<String, String> terms) {
        Store.Option option = offer(booking.locationId, booking.start, end);
        option.price = option.price.subtract(booking.price).max(BigDecimal.ZERO);
        String currency = catalogue.locations.get(booking.locationId).get("currency").getAsString();
        JsonObject json = new JsonObject();
        json.add("preview", previewJson(currency, option.price, null, null));
        json.add("quote", quoteJson(booking.locationId, option, terms));
        return json;
    }

    private Response extend(Request request) throws ApiException {
        Store.Booking booking = booking(request, request.string("authorization_code"));
        if (booking.cancelled) {
            throw new ApiException(422, "booking_cancelled", "A cancelled booking can't be extended");
        }
        Store.Option option = option(request.required("quote_id"));
        if (!option.locationId.equals(booking.locationId) || !option.end.isAfter(booking.end)) {
            throw new ApiException(422, "invalid_extension", "This quote does not extend the booking");
        }
        if (spacesLeft(booking.locationId, booking.end, option.end, booking.id) <= 0) {
            throw new ApiException(422, "sold_out", "No spaces are left for this time");
        }
        if (request.string("saved_payment_token") == null && request.string("payment_method_nonce") == null
                && option.price.signum() > 0) {
            throw new ApiException(422, "payment_required", "A payment method is required");
        }
        booking.end = option.end;
        booking.price = booking.price.add(option.price);
        store.options.remove(option.id);
        return Response.ok(json(booking));
    }

    private Response changeVehicle(Request request) throws ApiException {
        Store.Booking booking = booking(request, request.string("booking_authorization_code"));
        Long vehicleId = request.longValue("vehicle_id");
        Store.Vehicle vehicle;
        if (vehicleId != null) {
            vehicle = store.vehicles.get(vehicleId);
            if (vehicle == null || !booking.accountId.equals(vehicle.accountId)) {
                throw new ApiException(422, "invalid_vehicle", "The vehicle is not on this account");
            }
            booking.vehicleId = vehicleId;
        } else {
            vehicle = new Store.Vehicle();
            vehicle.id = -1;
            vehicle.plateNumber = request.required("plate_number").toUpperCase(Locale.ROOT);
            vehicle.plateState = request.string("plate_state");
            booking.vehicleId = null;
            booking.plateNumber = vehicle.plateNumber;
            booking.plateState = vehicle.plateState;
        }
        return Response.ok(AccountApi.json(vehicle));
    }

    /** Opens the gate for a booking whose time has come (from 15 minutes before its start to its end). */
    private Response openGate(Request request) throws ApiException {
        Store.Booking booking = booking(request, request.string("authorization_code"));
        ZonedDateTime now = ZonedDateTime.now(booking.start.getZone());
        if (booking.cancelled || now.isBefore(booking.start.minusMinutes(15)) || now.isAfter(booking.end)) {
            throw new ApiException(422, "gate_not_available", "The gate opens only during the booking");
        }
        return Response.empty();
    }

    JsonObject json(Store.Booking booking) {
        String currency = catalogue.locations.get(booking.locationId).get("currency").getAsString();
        JsonObject json = new JsonObject();
        json.addProperty("id", booking.id);
        json.addProperty("scan_code", booking.scanCode);
        json.addProperty("start_time", ApiServer.format(booking.start));
        json.addProperty("end_time", ApiServer.format(booking.end));
        json.add("price_paid", ApiServer.price(currency, booking.price));
        json.add("pass_value", ApiServer.price(currency, booking.price));
        json.addProperty("authorization_code", booking.authorizationCode);
        json.addProperty("type", "transient");
        json.add("cancellable_status", cancellable(booking.start));
        JsonObject embedded = new JsonObject();
        embedded.add("pw:location", catalogue.locationJson(booking.locationId));

        JsonObject pass = new JsonObject();
        pass.addProperty("id", booking.id);
        pass.addProperty("location_id", booking.locationId);
        pass.addProperty("start_time", ApiServer.format(booking.start));
        pass.addProperty("end_time", ApiServer.format(booking.end));
        pass.add("price_paid", ApiServer.price(currency, booking.price));
        pass.add("amenities", catalogue.amenities(booking.locationId));
        pass.addProperty("active", !booking.cancelled);
        // the pass's page: the booking itself, readable with its authorization code by whoever the pass is shared with
        pass.addProperty("web_url", api.baseUrl() + "v4/bookings/" + booking.id + "?authorization_code=" + booking.authorizationCode);
        JsonObject source = catalogue.locations.get(booking.locationId);
        if (source.has("shuttle")) addShuttle(pass, source.getAsJsonObject("shuttle"));
        JsonObject earlyBird = catalogue.earlyBird(booking.locationId, booking.start, booking.end);
        if (earlyBird != null) {
            // an early-bird booking's pass: arrive by and leave after, on the booking's day
            pass.addProperty("arrive_by", ApiServer.format(booking.start.with(LocalTime.parse(earlyBird.get("arrive_by").getAsString()))));
            pass.addProperty("depart_after", ApiServer.format(booking.start.with(LocalTime.parse(earlyBird.get("depart_after").getAsString()))));
        }
        if (source.has("validation")) {
            pass.add("validation", validation(source, booking));
        }
        JsonObject passEmbedded = new JsonObject();
        passEmbedded.add("pw:seller", catalogue.sellers.get(catalogue.locations.get(booking.locationId)
                .get("seller_id").getAsLong()));
        pass.add("_embedded", passEmbedded);
        embedded.add("pw:parking_pass", pass);

        JsonObject receipt = new JsonObject();
        BigDecimal off = booking.couponCode == null ? BigDecimal.ZERO : catalogue.price(booking.locationId,
                booking.start, booking.end).subtract(booking.price).max(BigDecimal.ZERO);
        receipt.add("user_credit_amount", ApiServer.price(currency, BigDecimal.ZERO));
        receipt.add("quote_price", ApiServer.price(currency, booking.price.add(off)));
        receipt.add("subtotal", ApiServer.price(currency, booking.price.add(off)));
        receipt.add("final_price", ApiServer.price(currency, booking.price));
        receipt.addProperty("coupon_code", booking.couponCode);
        receipt.add("coupon_amount", ApiServer.price(currency, off));
        receipt.addProperty("purchase_time", ApiServer.format(booking.purchasedAt));
        receipt.addProperty("payment_type", booking.paymentMethodId == null ? "nonce" : "saved_payment_method");
        embedded.add("pw:receipt", receipt);

        if (booking.vehicleId != null && store.vehicles.containsKey(booking.vehicleId)) {
            embedded.add("pw:vehicle", AccountApi.json(store.vehicles.get(booking.vehicleId)));
        } else if (booking.plateNumber != null) {
            Store.Vehicle plate = new Store.Vehicle();
            plate.id = -1;
            plate.plateNumber = booking.plateNumber;
            plate.plateState = booking.plateState;
            embedded.add("pw:vehicle", AccountApi.json(plate));
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("email", booking.customerEmail);
        Store.Account holder = booking.accountId == null ? null : store.accounts.get(booking.accountId);
        if (holder != null) {
            customer.addProperty("first_name", holder.firstName);
            customer.addProperty("last_name", holder.lastName);
        }
        embedded.add("pw:customer", customer);
        json.add("_embedded", embedded);
        return json;
    }

    /**
     * How the pass is validated at a catalogue location with a "validation" entry: its steps, whether it must be
     * printed, its message and colours, and which of the pass's parts show (what the entry's "display" names;
     * the scan code when the location has a format, the pass number, the print instructions when printed).
     */
    private static JsonObject validation(JsonObject source, Store.Booking booking) {
        JsonObject entry = source.getAsJsonObject("validation");
        JsonObject json = new JsonObject();
        JsonArray steps = new JsonArray();
        if (entry.has("steps")) {
            for (JsonElement e : entry.getAsJsonArray("steps")) {
                JsonObject step = new JsonObject();
                step.add("instructions", e.getAsJsonObject().get("instructions"));
                JsonObject icon = new JsonObject();
                icon.add("path", e.getAsJsonObject().get("icon"));
                step.add("icon", icon);
                steps.add(step);
            }
        }
        json.add("steps", steps);
        boolean printout = entry.has("require_printout") && entry.get("require_printout").getAsBoolean();
        json.addProperty("require_license_plate", false);
        json.addProperty("require_printout", printout);
        JsonObject scanCode = new JsonObject();
        scanCode.addProperty("code", booking.scanCode);
        scanCode.addProperty("format", source.has("scan_format") ? source.get("scan_format").getAsString() : "none");
        json.add("scan_code", scanCode);
        JsonObject asked = entry.has("display") ? entry.getAsJsonObject("display") : new JsonObject();
        JsonObject display = new JsonObject();
        display.addProperty("scan_code", source.has("scan_format") ? "required" : "hidden");
        display.addProperty("pass_number", "required");
        display.addProperty("print_instructions", printout ? "required" : "hidden");
        for (String key : new String[] {"pricing_codes", "license_plate", "pass_value", "gate_button", "customer_name"}) {
            display.addProperty(key, asked.has(key) ? asked.get(key).getAsString() : "hidden");
        }
        json.add("display", display);
        if (entry.has("display_message")) {
            json.add("display_message", entry.get("display_message"));
        }
        if (entry.has("colors")) {
            JsonObject colors = entry.getAsJsonObject("colors");
            JsonObject validationColors = new JsonObject();
            validationColors.add("background", colors.get("background"));
            validationColors.add("font", colors.get("font"));
            json.add("validation_colors", validationColors);
        }
        return json;
    }

    // ---- autocomplete, venues, events ---------------------------------------------------------

    private Response autocomplete(Request request) {
        String term = request.query.getOrDefault("term", "").trim().toLowerCase(Locale.ROOT);
        JsonArray places = new JsonArray();
        JsonArray events = new JsonArray();
        if (!term.isEmpty()) {
            for (String id : catalogue.locations.keySet()) {
                if (catalogue.locations.get(id).get("name").getAsString().toLowerCase(Locale.ROOT).contains(term)) {
                    places.add(placeJson("l" + id));
                }
            }
            for (long id : catalogue.venues.keySet()) {
                if (catalogue.venues.get(id).get("name").getAsString().toLowerCase(Locale.ROOT).contains(term)) {
                    places.add(placeJson("v" + id));
                }
            }
            for (long id : catalogue.events.keySet()) {
                JsonObject event = catalogue.events.get(id);
                if (event.get("name").getAsString().toLowerCase(Locale.ROOT).contains(term)) {
                    JsonObject json = new JsonObject();
                    json.addProperty("id", id);
                    json.add("name", event.get("name"));
                    json.add("start_time", event.get("start_time"));
                    json.add("end_time", event.get("end_time"));
                    JsonObject venue = catalogue.venueJson(event.get("venue_id").getAsLong(), false);
                    venue.remove("_embedded");
                    JsonObject embedded = new JsonObject();
                    embedded.add("pw:venue", venue);
                    json.add("_embedded", embedded);
                    events.add(json);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("autocomplete", places);
        result.add("events", events);
        return Response.ok(result);
    }

    private Response place(Request request) throws ApiException {
        String id = request.group(1);
        String key = catalogue.locations.containsKey(id) ? "l" + id
                : id.matches("\\d+") && catalogue.venues.containsKey(Long.parseLong(id)) ? "v" + id : null;
        if (key == null) {
            throw new ApiException(404, "place_not_found", "No such place");
        }
        return Response.ok(placeJson(key));
    }

    /** A catalogue location ("l" + id) or venue ("v" + id) as an autocomplete place, under its own id (the app reads a venue's as a number). */
    private JsonObject placeJson(String id) {
        JsonObject source = id.startsWith("l") ? catalogue.locations.get(id.substring(1))
                : catalogue.venues.get(Long.parseLong(id.substring(1)));
        JsonObject place = new JsonObject();
        place.addProperty("id", id.substring(1));
        place.addProperty("result_type", id.startsWith("l") ? "location" : "venue");
        place.addProperty("full_name", source.get("name").getAsString() + ", " + source.get("city").getAsString());
        place.add("short_name", source.get("name"));
        JsonArray coordinates = new JsonArray();
        coordinates.add(source.get("latitude"));
        coordinates.add(source.get("longitude"));
        place.add("coordinates", coordinates);
        place.addProperty("address", source.get("address1").getAsString());
        place.add("city", source.get("city"));
        place.add("state", source.get("state"));
        place.add("postal_code", source.get("postal_code"));
        place.addProperty("country", "US");
        place.addProperty("timezone", "America/New_York");
        place.addProperty("must_resolve", false);
        return place;
    }

    private long venueId(Request request) throws ApiException {
        long id = Long.parseLong(request.group(1));
        if (!catalogue.venues.containsKey(id)) {
            throw new ApiException(404, "venue_not_found", "No such venue");
        }
        return id;
    }

    private JsonObject event(long id) throws ApiException {
        JsonObject event = catalogue.events.get(id);
        if (event == null) {
            throw new ApiException(404, "event_not_found", "No such event");
        }
        return event;
    }

    private Response event(Request request) throws ApiException {
        long id = Long.parseLong(request.group(1));
        event(id);
        JsonObject json = catalogue.eventJson(id);
        if (request.query.getOrDefault("zoom", "").contains("pw:venue")) {
            JsonObject embedded = new JsonObject();
            embedded.add("pw:venue", catalogue.venueJson(json.get("venue_id").getAsLong(), false));
            json.add("_embedded", embedded);
        }
        return Response.ok(json);
    }

    /** A catalogue location's shuttle times and instructions, as an airport lot's quotes and passes carry them. */
    private static void addShuttle(JsonObject target, JsonObject shuttle) {
        JsonObject times = new JsonObject();
        times.add("to_venue", shuttle.get("to_venue"));
        times.add("from_venue", shuttle.get("from_venue"));
        target.add("shuttle_times", times);
        target.add("dropoff_instructions", shuttle.get("dropoff_instructions"));
        target.add("pickup_instructions", shuttle.get("pickup_instructions"));
    }
}
