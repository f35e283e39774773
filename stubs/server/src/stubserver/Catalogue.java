// Stand-in for the parking app's server (see ApiServer): the seed catalogue of locations with their
// rates, sellers, venues and events, read from stubs/server/catalogue.json, and the prices it computes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalogue {
    /** The one start-on-demand configuration: its tokens (integration type "sod") carry it as their type. */
    static final String SOD_CONFIG = "gate_code";

    final Map<String, JsonObject> locations = new LinkedHashMap<>();
    final Map<Long, JsonObject> sellers = new LinkedHashMap<>();
    final Map<Long, JsonObject> venues = new LinkedHashMap<>();
    final Map<Long, JsonObject> events = new LinkedHashMap<>();
    /** Garage tickets issued at the entry gates of scan-pay-go locations, by the code their barcode holds. */
    final Map<String, JsonObject> garageTickets = new LinkedHashMap<>();
    /** Streets with on-street parking, each cut into partitions (a segment, its price and each side's rule). */
    final List<JsonObject> streets = new java.util.ArrayList<>();
    /** The version rules file the app reads at start: a block per brand (alert, minimum build and OS, disallowed builds). */
    JsonObject versions;

    static Catalogue load(Path file) throws IOException {
        JsonObject root = JsonParser.parseString(ApiServer.readFile(file)).getAsJsonObject();
        Catalogue catalogue = new Catalogue();
        for (JsonElement e : root.getAsJsonArray("locations")) {
            catalogue.locations.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("sellers")) {
            catalogue.sellers.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("garage_tickets")) {
            JsonObject ticket = e.getAsJsonObject();
            String locationId = ticket.get("location_id").getAsString();
            ZonedDateTime entered = ZonedDateTime.now(catalogue.zone(locationId)).minusMinutes(ticket.get("entered_minutes_ago").getAsLong());
            ticket.addProperty("entered", entered.toString());
            catalogue.garageTickets.put(ticket.get("code").getAsString(), ticket);
        }
        catalogue.versions = root.getAsJsonObject("versions");
        for (JsonElement e : root.getAsJsonArray("streets")) {
            catalogue.streets.add(e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("venues")) {
            JsonObject venue = e.getAsJsonObject();
            catalogue.venues.put(venue.get("id").getAsLong(), venue);
            for (JsonElement event : venue.getAsJsonArray("events")) {
                event.getAsJsonObject().addProperty("venue_id", venue.get("id").getAsLong());
                upcoming(event.getAsJsonObject());
                catalogue.events.put(event.getAsJsonObject().get("id").getAsLong(), event.getAsJsonObject());
            }
        }
        return catalogue;
    }

    /** An event whose date has passed moves on by whole years, to its next date after today, at the same local time. */
    private static void upcoming(JsonObject event) {
        java.time.OffsetDateTime start = java.time.OffsetDateTime.parse(event.get("start_time").getAsString());
        java.time.OffsetDateTime end = java.time.OffsetDateTime.parse(event.get("end_time").getAsString());
        long years = 0;
        while (start.plusYears(years).isBefore(java.time.OffsetDateTime.now())) years++;
        if (years == 0) return;
        event.addProperty("start_time", start.plusYears(years).format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        event.addProperty("end_time", end.plusYears(years).format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME));
    }

    ZoneId zone(String locationId) {
        return ZoneId.of(locations.get(locationId).get("timezone").getAsString());
    }

    /**
     * The price of parking from start to end: whole days at the daily maximum, the rest by the started
     * hour up to the daily maximum; where the location's early-bird rate prices the stay, its price.
     */
    BigDecimal price(String locationId, ZonedDateTime start, ZonedDateTime end) {
        JsonObject earlyBird = earlyBird(locationId, start, end);
        return earlyBird != null ? new BigDecimal(earlyBird.get("price").getAsString()) : byTheHour(locationId, start, end);
    }

    private BigDecimal byTheHour(String locationId, ZonedDateTime start, ZonedDateTime end) {
        JsonObject rates = locations.get(locationId).getAsJsonObject("rates");
        BigDecimal hourly = new BigDecimal(rates.get("hourly").getAsString());
        BigDecimal dailyMax = new BigDecimal(rates.get("daily_max").getAsString());
        long minutes = Math.max(ApiServer.minutesBetween(start, end), 1);
        long days = minutes / (24 * 60);
        long restHours = (minutes % (24 * 60) + 59) / 60;
        BigDecimal rest = hourly.multiply(BigDecimal.valueOf(restHours)).min(dailyMax);
        return dailyMax.multiply(BigDecimal.valueOf(days)).add(rest);
    }

    /**
     * The location's early-bird rate where it prices the stay, else null: a stay that arrives by its arrive_by
     * and leaves after its depart_after the same day, and would pay more by the hour. Times count to the
     * minute, as the app's pickers pick them (its times keep the seconds its search was opened at).
     */
    JsonObject earlyBird(String locationId, ZonedDateTime start, ZonedDateTime end) {
        JsonObject earlyBird = locations.get(locationId).getAsJsonObject("rates").getAsJsonObject("early_bird");
        return earlyBird != null && start.toLocalDate().equals(end.toLocalDate())
                && !start.toLocalTime().truncatedTo(ChronoUnit.MINUTES).isAfter(LocalTime.parse(earlyBird.get("arrive_by").getAsString()))
                && !end.toLocalTime().truncatedTo(ChronoUnit.MINUTES).isBefore(LocalTime.parse(earlyBird.get("depart_after").getAsString()))
                && byTheHour(locationId, start, end).compareTo(new BigDecimal(earlyBird.get("price").getAsString())) > 0
                ? earlyBird : null;
    }

    /** Straight-line distance in meters. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The location in the JSON the app reads, with its seller embedded. */
    JsonObject locationJson(String id) {
        JsonObject source = locations.get(id);
        JsonObject json = new JsonObject();
        for (String key : new String[] {"id", "name", "address1", "city", "state", "postal_code", "country", "timezone",
                "currency", "description", "directions"}) {
            json.add(key, source.get(key));
        }
        JsonArray coordinates = new JsonArray();
        coordinates.add(source.get("latitude"));
        coordinates.add(source.get("longitude"));
        JsonObject entrance = new JsonObject();
        entrance.add("coordinates", coordinates);
        JsonArray entrances = new JsonArray();
        entrances.add(entrance);
        json.add("entrances", entrances);
        json.add("photos", new JsonArray());
        json.add("hours", source.get("hours"));
        json.addProperty("supports_booking_extension", true);
        JsonObject integrations = new JsonObject();
        for (String type : new String[] {"spg", "osl", "sod"}) {
            JsonObject integration = new JsonObject();
            integration.addProperty("enabled", source.has("on_demand") && source.getAsJsonArray("on_demand").contains(new JsonPrimitive(type)));
            if (type.equals("sod") && integration.get("enabled").getAsBoolean()) {
                // start-on-demand: the gate scans the account's token of this configuration, in the location's format
                JsonObject scanCode = new JsonObject();
                scanCode.addProperty("format", source.has("scan_format") ? source.get("scan_format").getAsString() : "QR");
                JsonObject configData = new JsonObject();
                configData.addProperty("type", SOD_CONFIG);
                configData.add("scan_code", scanCode);
                integration.add("config_data", configData);
            }
            integrations.add(type, integration);
        }
        if (source.has("ble_dalmedex")) {
            integrations.add("ble_dalmedex", dalmedex(source));
        }
        if (source.has("ble_vend")) {
            integrations.add("ble_vend", vend(source));
        }
        json.add("on_demand_integrations", integrations);
        if (source.has("scan_format")) {
            json.add("scan_format", source.get("scan_format"));
        }
        JsonObject embedded = new JsonObject();
        embedded.add("pw:seller", sellers.get(source.get("seller_id").getAsLong()));
        json.add("_embedded", embedded);
        return json;
    }

    /** A Bluetooth-gated location's Dalmedex site as the app reads it: its gates (nodes), each an entry or an exit. */
    private static JsonObject dalmedex(JsonObject source) {
        JsonObject site = source.getAsJsonObject("ble_dalmedex");
        JsonObject deviceInfo = new JsonObject();
        deviceInfo.add("name", source.get("name"));
        deviceInfo.addProperty("is_operational", true);
        deviceInfo.add("site_id", site.get("site_id"));
        JsonArray nodes = new JsonArray();
        for (JsonElement e : site.getAsJsonArray("nodes")) {
            JsonObject node = e.getAsJsonObject().deepCopy();
            node.add("beacons", new JsonArray());
            nodes.add(node);
        }
        deviceInfo.add("nodes", nodes);
        JsonObject configData = new JsonObject();
        configData.add("device_info", deviceInfo);
        JsonObject integration = new JsonObject();
        integration.addProperty("enabled", true);
        integration.add("config_data", configData);
        return integration;
    }

    /**
     * A Vend garage as the app reads it: its lanes, each with its gateway and the signal range of its beacons. The
     * gateways' public keys are left empty: no Vend gateway stands in (a device), and the app's partner key stays unmade.
     */
    private static JsonObject vend(JsonObject source) {
        JsonObject garageInfo = source.getAsJsonObject("ble_vend").deepCopy();
        garageInfo.add("name", source.get("name"));
        JsonObject configData = new JsonObject();
        configData.add("garage_info", garageInfo);
        JsonObject integration = new JsonObject();
        integration.addProperty("enabled", true);
        integration.add("config_data", configData);
        return integration;
    }

    /** The location whose Dalmedex site has this id, or null. */
    String dalmedexLocation(String siteId) {
        for (Map.Entry<String, JsonObject> entry : locations.entrySet()) {
            JsonObject site = entry.getValue().getAsJsonObject("ble_dalmedex");
            if (site != null && site.get("site_id").getAsString().equals(siteId)) return entry.getKey();
        }
        return null;
    }

    /** Whether the site's gate (node) is the way out. */
    boolean isDalmedexExit(String locationId, String nodeId) {
        for (JsonElement e : locations.get(locationId).getAsJsonObject("ble_dalmedex").getAsJsonArray("nodes")) {
            JsonObject node = e.getAsJsonObject();
            if (node.get("node_id").getAsString().equals(nodeId)) return node.get("access_type").getAsString().equals("Exit");
        }
        return false;
    }

    JsonArray amenities(String locationId) {
        JsonArray amenities = new JsonArray();
        // An entry is the amenity's key, or {"key", "enabled": false} for one the location lacks (open air: indoor off).
        for (JsonElement entry : locations.get(locationId).getAsJsonArray("amenities")) {
            String key = entry.isJsonObject() ? entry.getAsJsonObject().get("key").getAsString() : entry.getAsString();
            JsonObject amenity = new JsonObject();
            String name = key.replace('_', ' ');
            amenity.addProperty("name", Character.toUpperCase(name.charAt(0)) + name.substring(1));
            amenity.addProperty("key", key);
            amenity.addProperty("description", name);
            amenity.addProperty("enabled", !entry.isJsonObject() || entry.getAsJsonObject().get("enabled").getAsBoolean());
            amenity.addProperty("visible", true);
            amenities.add(amenity);
        }
        return amenities;
    }

    JsonObject venueJson(long id, boolean withEvents) {
        JsonObject source = venues.get(id);
        JsonObject json = new JsonObject();
        for (String key : new String[] {"id", "name", "address1", "city", "state", "postal_code", "enhanced_airport"}) {
            json.add(key, source.get(key));
        }
        JsonArray coordinates = new JsonArray();
        coordinates.add(source.get("latitude"));
        coordinates.add(source.get("longitude"));
        json.add("coordinates", coordinates);
        JsonObject embedded = new JsonObject();
        if (withEvents) {
            JsonArray events = new JsonArray();
            for (JsonElement event : source.getAsJsonArray("events")) {
                events.add(eventJson(event.getAsJsonObject().get("id").getAsLong()));
            }
            embedded.add("pw:upcoming_events", events);
        }
        json.add("_embedded", embedded);
        return json;
    }

    /**
     * The event with its parking: the lowest and highest price at the venue's locations from an hour
     * before to an hour after it, and their spaces.
     */
    JsonObject eventJson(long id) {
        JsonObject json = events.get(id).deepCopy();
        BigDecimal low = null;
        BigDecimal high = null;
        int spaces = 0;
        for (String locationId : locationsOfVenue(json.get("venue_id").getAsLong())) {
            ZoneId zone = zone(locationId);
            ZonedDateTime start = java.time.OffsetDateTime.parse(json.get("start_time").getAsString()).atZoneSameInstant(zone);
            ZonedDateTime end = java.time.OffsetDateTime.parse(json.get("end_time").getAsString()).atZoneSameInstant(zone);
            BigDecimal price = price(locationId, start.minusHours(1), end.plusHours(1));
            low = low == null ? price : low.min(price);
            high = high == null ? price : high.max(price);
            spaces += locations.get(locationId).get("spaces").getAsInt();
        }
        JsonObject availability = new JsonObject();
        availability.addProperty("approximate_low", low == null ? 0 : low.doubleValue());
        availability.addProperty("approximate_high", high == null ? 0 : high.doubleValue());
        availability.addProperty("available", spaces);
        json.add("availability", availability);
        return json;
    }

    List<String> locationsOfVenue(long venueId) {
        List<String> ids = new ArrayList<>();
        locations.forEach((id, location) -> {
            if (location.has("venue_id") && location.get("venue_id").getAsLong() == venueId) {
                ids.add(id);
            }
        });
        return ids;
    }
}
