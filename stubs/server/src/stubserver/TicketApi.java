// Stand-in for the parking app's server (see ApiServer): on-demand parking sessions ("tickets"):
// previews with on-demand quotes, start, extend, close with the price of the time used, paying a
// failed ticket, changing the vehicle, promo codes ("SAVE<n>", as for bookings), and scan-pay-go: a
// garage ticket (catalogue.json "garage_tickets", read from its barcode's text) priced from its entry
// time and paid on the way out.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer.ApiException;
import stubserver.ApiServer.Request;
import stubserver.ApiServer.Response;

final class TicketApi {
    private final ApiServer api;
    private final Store store;
    private final Catalogue catalogue;
    private final ParkingApi parking;

    TicketApi(ApiServer api) {
        this.api = api;
        this.store = api.store();
        this.catalogue = api.catalogue();
        this.parking = new ParkingApi(api);
    }

    void register() {
        api.route("GET", "/v4/tickets", this::tickets);
        api.route("POST", "/v4/tickets/previews", this::preview);
        api.route("POST", "/v4/tickets", this::start);
        api.route("PATCH", "/v4/tickets/(\\d+)", this::update);
        api.route("POST", "/v4/tickets/(\\d+)/closings", this::close);
        api.route("POST", "/v4/tickets/(\\d+)/payments", this::pay);
        api.route("PATCH", "/v4/tickets/(\\d+)/vehicles", this::changeVehicle);
    }

    private Response tickets(Request request) throws ApiException {
        Store.Account account = api.account(request);
        List<JsonObject> list = new ArrayList<>();
        for (Store.Ticket ticket : store.tickets.values()) {
            if (ticket.accountId == account.id && !ticket.status.equals("closed")) list.add(json(ticket));
        }
        return Response.ok(ApiServer.array(list));
    }

    private String location(String id) throws ApiException {
        if (id == null || !catalogue.locations.containsKey(id)) {
            throw new ApiException(404, "location_not_found", "No such location");
        }
        return id;
    }

    private Response preview(Request request) throws ApiException {
        if (request.string("ticket_encoded_string") != null) {
            return Response.created(spgPreview(request));
        }
        String locationId = location(request.string("location_id"));
        ParkingApi.discount(request.string("coupon_code"), BigDecimal.ONE);
        ZonedDateTime now = ZonedDateTime.now(catalogue.zone(locationId));
        JsonObject preview = new JsonObject();
        preview.add("warnings", new JsonArray());
        preview.addProperty("coupon_code", request.string("coupon_code"));
        JsonObject embedded = new JsonObject();
        embedded.add("pw:location", catalogue.locationJson(locationId));
        JsonArray quotes = new JsonArray();
        for (int hours : new int[] {1, 2, 4}) {
            quotes.add(parking.onDemandQuote(locationId, now, now.plusHours(hours)));
        }
        embedded.add("pw:quotes", quotes);
        preview.add("_embedded", embedded);
        return Response.created(preview);
    }

    private Store.Ticket ticket(Request request) throws ApiException {
        Store.Account account = api.account(request);
        Store.Ticket ticket = store.tickets.get(Long.parseLong(request.group(1)));
        if (ticket == null || ticket.accountId != account.id) {
            throw new ApiException(404, "ticket_not_found", "No such ticket");
        }
        return ticket;
    }

    /** Starts a session at the location until the scheduled end of the chosen on-demand option. */
    private Response start(Request request) throws ApiException {
        if (request.string("ticket_encoded_string") != null) {
            return payGarageTicket(request);
        }
        Store.Account account = api.account(request);
        String locationId = location(request.string("location_id"));
        Store.Option option = parking.option(request.required("scheduled_end_quote_id"));
        String paymentMethodId = request.required("saved_payment_token");
        Store.PaymentMethod method = store.paymentMethods.get(paymentMethodId);
        if (method == null || method.accountId != account.id) {
            throw new ApiException(422, "invalid_payment_method", "The payment method is not on this account");
        }
        for (Store.Ticket open : store.tickets.values()) {
            if (open.accountId == account.id && open.status.equals("open") && open.locationId.equals(locationId)) {
                throw new ApiException(422, "session_already_open", "A session is already open here");
            }
        }
        Store.Ticket ticket = new Store.Ticket();
        ticket.id = ApiServer.IDS.incrementAndGet();
        ticket.accountId = account.id;
        ticket.locationId = locationId;
        ticket.type = request.string("type") == null ? "osl" : request.string("type");
        ticket.start = ZonedDateTime.now(catalogue.zone(locationId));
        ticket.scheduledEnd = option.end;
        ticket.paymentMethodId = paymentMethodId;
        ParkingApi.discount(request.string("coupon_code"), BigDecimal.ONE);
        ticket.couponCode = request.string("coupon_code");
        ticket.vehicleId = request.longValue("vehicle_id");
        store.tickets.put(ticket.id, ticket);
        return Response.created(json(ticket));
    }

    /**
     * Moves the scheduled end to a new option's end (later to extend; earlier, but still ahead, to end early on
     * a cheaper quote), or changes the payment method or coupon.
     */
    private Response update(Request request) throws ApiException {
        Store.Ticket ticket = ticket(request);
        if (!ticket.status.equals("open")) {
            throw new ApiException(422, "ticket_closed", "This session has ended");
        }
        String quoteId = request.string("scheduled_end_quote_id");
        if (quoteId != null) {
            Store.Option option = parking.option(quoteId);
            if (!option.end.isAfter(ZonedDateTime.now(option.end.getZone()))) {
                throw new ApiException(422, "invalid_extension", "The new end must be ahead");
            }
            ticket.scheduledEnd = option.end;
        }
        if (request.string("saved_payment_token") != null) ticket.paymentMethodId = request.string("saved_payment_token");
        if (request.string("coupon_code") != null) {
            ParkingApi.discount(request.string("coupon_code"), BigDecimal.ONE);
            ticket.couponCode = request.string("coupon_code");
        }
        return Response.ok(json(ticket));
    }

    /** Ends the session now and charges the price of the time used; without a card on file it fails. */
    private Response close(Request request) throws ApiException {
        Store.Ticket ticket = ticket(request);
        if (!ticket.status.equals("open")) {
            throw new ApiException(422, "ticket_closed", "This session has already ended");
        }
        ticket.end = ZonedDateTime.now(ticket.start.getZone());
        ticket.finalPrice = catalogue.price(ticket.locationId, ticket.start, ticket.end);
        Store.PaymentMethod method = store.paymentMethods.get(ticket.paymentMethodId);
        ticket.status = method != null && method.accountId == ticket.accountId ? "closed" : "payment_failed";
        return Response.ok(json(ticket));
    }

    private Response pay(Request request) throws ApiException {
        Store.Ticket ticket = ticket(request);
        if (!ticket.status.equals("payment_failed")) {
            throw new ApiException(422, "nothing_to_pay", "This session owes nothing");
        }
        String saved = request.string("saved_payment_token");
        if (saved != null) {
            Store.PaymentMethod method = store.paymentMethods.get(saved);
            if (method == null || method.accountId != ticket.accountId) {
                throw new ApiException(422, "invalid_payment_method", "The payment method is not on this account");
            }
            ticket.paymentMethodId = saved;
        } else {
            request.required("payment_method_nonce");
        }
        String amount = request.string("amount");
        if (amount != null && new BigDecimal(amount).compareTo(due(ticket)) != 0) {
            throw new ApiException(422, "amount_mismatch", "The amount due is " + ApiServer.money(due(ticket)));
        }
        ticket.status = "closed";
        return Response.created(json(ticket));
    }

    private Response changeVehicle(Request request) throws ApiException {
        Store.Ticket ticket = ticket(request);
        Long vehicleId = request.longValue("vehicle_id");
        Store.Vehicle vehicle = vehicleId == null ? null : store.vehicles.get(vehicleId);
        if (vehicle == null || vehicle.accountId != ticket.accountId) {
            throw new ApiException(422, "invalid_vehicle", "The vehicle is not on this account");
        }
        ticket.vehicleId = vehicleId;
        JsonArray result = new JsonArray();
        result.add(AccountApi.json(vehicle));
        return Response.ok(result);
    }

    private BigDecimal price(Store.Ticket ticket) {
        // A session without a scheduled end (opened at a Bluetooth gate) costs the time parked so far.
        return ticket.finalPrice != null ? ticket.finalPrice
                : catalogue.price(ticket.locationId, ticket.start, ticket.scheduledEnd != null ? ticket.scheduledEnd : ZonedDateTime.now(ticket.start.getZone()));
    }

    /** The price less the ticket's promo code (codes are checked when they are given). */
    private BigDecimal due(Store.Ticket ticket) {
        try {
            return price(ticket).subtract(ParkingApi.discount(ticket.couponCode, price(ticket)));
        } catch (ApiException e) {
            return price(ticket);
        }
    }

    private JsonObject garageTicket(Request request) throws ApiException {
        JsonObject garage = catalogue.garageTickets.get(request.string("ticket_encoded_string").trim());
        if (garage == null) {
            throw new ApiException(422, "ticket_not_recognized", "This ticket can't be read");
        }
        for (Store.Ticket paid : store.tickets.values()) {
            if (garage.get("code").getAsString().equals(paid.onSiteTicketId)) {
                throw new ApiException(422, "ticket_already_paid", "This ticket has already been paid");
            }
        }
        return garage;
    }

    /** What a scanned garage ticket owes now: from its entry time, less a promo code. */
    private JsonObject spgPreview(Request request) throws ApiException {
        JsonObject garage = garageTicket(request);
        String locationId = garage.get("location_id").getAsString();
        String currency = catalogue.locations.get(locationId).get("currency").getAsString();
        ZonedDateTime entered = ZonedDateTime.parse(garage.get("entered").getAsString());
        ZonedDateTime now = ZonedDateTime.now(entered.getZone());
        BigDecimal price = catalogue.price(locationId, entered, now);
        BigDecimal off = ParkingApi.discount(request.string("coupon_code"), price);
        JsonObject receipt = new JsonObject();
        receipt.add("user_credit_amount", ApiServer.price(currency, BigDecimal.ZERO));
        receipt.add("quote_price", ApiServer.price(currency, price));
        receipt.add("subtotal", ApiServer.price(currency, price));
        receipt.add("final_price", ApiServer.price(currency, price.subtract(off)));
        receipt.addProperty("coupon_code", off.signum() > 0 ? request.string("coupon_code") : null);
        receipt.add("coupon_amount", ApiServer.price(currency, off));
        receipt.addProperty("purchase_time", ApiServer.format(now));
        JsonObject preview = new JsonObject();
        preview.addProperty("ticket_start_time", ApiServer.format(entered));
        preview.addProperty("on_site_ticket_id", garage.get("code").getAsString());
        preview.add("warnings", new JsonArray());
        preview.addProperty("coupon_code", receipt.get("coupon_code").isJsonNull() ? null : request.string("coupon_code"));
        JsonObject embedded = new JsonObject();
        embedded.add("pw:location", catalogue.locationJson(locationId));
        embedded.add("pw:receipt", receipt);
        preview.add("_embedded", embedded);
        return preview;
    }

    /** Pays a scanned garage ticket with a saved card or a nonce: the session ends now, paid. */
    private Response payGarageTicket(Request request) throws ApiException {
        Store.Account account = api.account(request);
        JsonObject garage = garageTicket(request);
        String saved = request.string("saved_payment_token");
        if (saved != null) {
            Store.PaymentMethod method = store.paymentMethods.get(saved);
            if (method == null || method.accountId != account.id) {
                throw new ApiException(422, "invalid_payment_method", "The payment method is not on this account");
            }
        } else {
            request.required("payment_method_nonce");
        }
        Store.Ticket ticket = new Store.Ticket();
        ticket.id = ApiServer.IDS.incrementAndGet();
        ticket.accountId = account.id;
        ticket.locationId = garage.get("location_id").getAsString();
        ticket.type = request.string("ticket_type") == null ? "spg" : request.string("ticket_type");
        ticket.onSiteTicketId = garage.get("code").getAsString();
        ticket.start = ZonedDateTime.parse(garage.get("entered").getAsString());
        ticket.end = ZonedDateTime.now(ticket.start.getZone());
        ticket.scheduledEnd = ticket.end;
        ticket.finalPrice = catalogue.price(ticket.locationId, ticket.start, ticket.end);
        ParkingApi.discount(request.string("coupon_code"), ticket.finalPrice);
        ticket.couponCode = request.string("coupon_code");
        ticket.paymentMethodId = saved;
        ticket.status = "closed";
        store.tickets.put(ticket.id, ticket);
        return Response.created(json(ticket));
    }

    private JsonObject json(Store.Ticket ticket) {
        String currency = catalogue.locations.get(ticket.locationId).get("currency").getAsString();
        JsonObject json = new JsonObject();
        json.addProperty("id", ticket.id);
        json.addProperty("type", ticket.type);
        json.addProperty("payment_method_id", ticket.paymentMethodId);
        json.addProperty("coupon_code", ticket.couponCode);
        json.addProperty("parking_start", ApiServer.format(ticket.start));
        if (ticket.end != null) json.addProperty("parking_end", ApiServer.format(ticket.end));
        BigDecimal price = price(ticket);
        json.add("ticket_amount", ApiServer.price(currency, price));
        json.add("final_price", ApiServer.price(currency, due(ticket)));
        json.add("coupon_amount", ApiServer.price(currency, price.subtract(due(ticket))));
        if (ticket.onSiteTicketId != null) json.addProperty("on_site_ticket_id", ticket.onSiteTicketId);
        json.addProperty("status", ticket.status);
        JsonObject embedded = new JsonObject();
        embedded.add("pw:location", catalogue.locationJson(ticket.locationId));
        if (ticket.scheduledEnd != null) {
            JsonObject scheduled = new JsonObject();
            scheduled.addProperty("location_id", ticket.locationId);
            scheduled.addProperty("start_time", ApiServer.format(ticket.start));
            scheduled.addProperty("min_start", ApiServer.format(ticket.start));
            scheduled.addProperty("end_time", ApiServer.format(ticket.scheduledEnd));
            scheduled.addProperty("max_end", ApiServer.format(ticket.scheduledEnd));
            scheduled.addProperty("quote_type", "on_demand");
            scheduled.addProperty("seller_id", catalogue.locations.get(ticket.locationId).get("seller_id").getAsLong());
            // the on-demand option the ticket runs on: its window, priced as the session is
            scheduled.add("on_demand_options", parking.onDemandQuote(ticket.locationId, ticket.start, ticket.scheduledEnd)
                    .getAsJsonArray("on_demand_options"));
            embedded.add("pw:scheduled_end_quote", scheduled);
        }
        if (ticket.vehicleId != null && store.vehicles.containsKey(ticket.vehicleId)) {
            embedded.add("pw:vehicle", AccountApi.json(store.vehicles.get(ticket.vehicleId)));
        }
        if (ticket.integrationToken != null) {
            JsonObject token = new JsonObject();
            token.addProperty("token", ticket.integrationToken);
            token.addProperty("expires_at", ApiServer.format(ticket.start.plusDays(1)));
            token.addProperty("type", Catalogue.SOD_CONFIG);
            token.addProperty("ticket_id", ticket.id);
            JsonArray tokens = new JsonArray();
            tokens.add(token);
            JsonObject configData = new JsonObject();
            configData.add("tokens", tokens);
            JsonObject integration = new JsonObject();
            integration.addProperty("integration_type", "sod");
            integration.add("config_data", configData);
            embedded.add("pw:user_integration", integration);
        }
        json.add("_embedded", embedded);
        return json;
    }

    /** A start-on-demand gate scanned the token: it starts the account's session there, or ends the open one. */
    long sodGateScan(String locationId, String token) throws ApiException {
        location(locationId);
        Store.Account account = null;
        for (Store.Account candidate : store.accounts.values()) {
            if (AccountApi.integrationToken("sod", candidate).equals(token)) account = candidate;
        }
        if (account == null) {
            throw new ApiException(422, "token_not_recognized", "This code can't be read");
        }
        for (Store.Ticket open : store.tickets.values()) {
            if (open.accountId == account.id && open.status.equals("open") && token.equals(open.integrationToken)
                    && open.locationId.equals(locationId)) {
                open.end = ZonedDateTime.now(open.start.getZone());
                open.finalPrice = catalogue.price(open.locationId, open.start, open.end);
                Store.PaymentMethod method = store.paymentMethods.get(open.paymentMethodId);
                open.status = method != null && method.accountId == open.accountId ? "closed" : "payment_failed";
                return open.id;
            }
        }
        Store.Ticket ticket = new Store.Ticket();
        ticket.id = ApiServer.IDS.incrementAndGet();
        ticket.accountId = account.id;
        ticket.locationId = locationId;
        ticket.type = "sod";
        ticket.start = ZonedDateTime.now(catalogue.zone(locationId));
        ticket.integrationToken = token;
        for (Store.PaymentMethod method : store.paymentMethods.values()) {
            if (method.accountId == account.id && (ticket.paymentMethodId == null || method.isDefault)) ticket.paymentMethodId = method.id;
        }
        store.tickets.put(ticket.id, ticket);
        return ticket.id;
    }
}
