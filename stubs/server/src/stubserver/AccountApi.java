// Stand-in for the parking app's server (see ApiServer): accounts (create, get, update, phone
// verification, password recovery and reset), the account's vehicles, payment methods and business
// profiles, recommendations and integration tokens.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.ApiServer.ApiException;
import stubserver.ApiServer.Request;
import stubserver.ApiServer.Response;

final class AccountApi {
    private final ApiServer api;
    private final Store store;

    AccountApi(ApiServer api) {
        this.api = api;
        this.store = api.store();
    }

    void register() {
        api.route("POST", "/v4/accounts", this::create);
        api.route("GET", "/v4/accounts/me", request -> Response.ok(json(api.account(request), request)));
        api.route("PATCH", "/v4/accounts/me", this::update);
        api.route("POST", "/v4/accounts/me/phone_verification", this::phoneVerification);
        api.route("POST", "/v4/accounts/recoveries", this::recover);
        api.route("POST", "/v4/accounts/reset_password", this::resetPassword);
        api.route("GET", "/v4/accounts/me/recommendations", request -> Response.ok(recommendations(api.account(request))));
        api.route("POST", "/v4/accounts/me/integration_tokens", request -> Response.created(integrationTokens(api.account(request), request)));
        api.route("POST", "/v4/accounts/me/gate_technologies/ble_dalmedex", this::openDalmedexGate);
        api.route("GET", "/v4/accounts/me/vehicles", request -> Response.ok(vehicles(api.account(request))));
        api.route("POST", "/v4/accounts/me/vehicles", request -> Response.created(saveVehicle(request, null)));
        api.route("PUT", "/v4/accounts/me/vehicles/(\\d+)", request -> Response.ok(saveVehicle(request,
                vehicle(api.account(request), Long.parseLong(request.group(1))))));
        api.route("DELETE", "/v4/accounts/me/vehicles/(\\d+)", request -> {
            store.vehicles.remove(vehicle(api.account(request), Long.parseLong(request.group(1))).id);
            return Response.empty();
        });
        api.route("GET", "/v4/accounts/me/payment_methods", request -> Response.ok(paymentMethods(api.account(request))));
        api.route("POST", "/v4/accounts/me/payment_methods", this::addPaymentMethod);
        api.route("PUT", "/v4/accounts/me/payment_methods/([\\w-]+)", this::updatePaymentMethod);
        api.route("DELETE", "/v4/accounts/me/payment_methods/([\\w-]+)", request -> {
            store.paymentMethods.remove(paymentMethod(api.account(request), request.group(1)).id);
            return Response.empty();
        });
        api.route("POST", "/v4/business_profiles/?", this::addBusinessProfile);
        api.route("PUT", "/v4/business_profiles/(\\d+)", this::updateBusinessProfile);
        api.route("POST", "/internal/v1/expensify/users", request -> {
            Store.Account account = api.account(request);
            account.expensifyLinked = true;
            return Response.created(expensify(account));
        });
        api.route("DELETE", "/internal/v1/expensify/users", request -> {
            api.account(request).expensifyLinked = false;
            return Response.empty();
        });
    }

    // ---- gate access tokens ---------------------------------------------------------------------

    /** One token a day for each gate technology asked for ("integration_types", comma separated), named by account and day. */
    private JsonArray integrationTokens(Store.Account account, Request request) {
        JsonArray integrations = new JsonArray();
        String types = request.string("integration_types") == null ? "" : request.string("integration_types");
        ZonedDateTime endOfDay = ZonedDateTime.now(java.time.ZoneOffset.UTC).toLocalDate().plusDays(1).atStartOfDay(java.time.ZoneOffset.UTC);
        for (String type : types.split(",")) {
            if (type.isBlank()) continue;
            JsonObject token = new JsonObject();
            token.addProperty("token", integrationToken(type.trim(), account));
            token.addProperty("expires_at", endOfDay.toOffsetDateTime().toString());
            if (type.trim().equals("sod")) token.addProperty("type", Catalogue.SOD_CONFIG);
            JsonArray tokens = new JsonArray();
            tokens.add(token);
            JsonObject configData = new JsonObject();
            configData.add("tokens", tokens);
            JsonObject integration = new JsonObject();
            integration.addProperty("integration_type", type.trim());
            integration.add("config_data", configData);
            integrations.add(integration);
        }
        return integrations;
    }

    /**
     * The account's token of a gate technology for today (UTC). A Flash token is the parker's Flash id, a UUID
     * named by the account (its id and e-mail), the same every day: it is the monthly parker's pass id too.
     */
    static String integrationToken(String type, Store.Account account) {
        if (type.equals("ble_flash")) {
            return java.util.UUID.nameUUIDFromBytes((type + "-" + account.id + "-" + account.email).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
        }
        return type + "-" + account.id + "-" + ZonedDateTime.now(java.time.ZoneOffset.UTC).toLocalDate().plusDays(1);
    }

    /**
     * An internet-connected Dalmedex gate opens for the account's own access code of today. At a
     * location of the catalogue, the entry gate opens the account's session there (charged to its
     * default payment method) and the exit gate ends it at the price of the time parked.
     */
    private Response openDalmedexGate(Request request) throws ApiException {
        Store.Account account = api.account(request);
        String siteId = request.required("site_id");
        String nodeId = request.required("node_id");
        boolean authorized = request.required("access_code").equals(integrationToken("ble_dalmedex", account));
        String locationId = api.catalogue().dalmedexLocation(siteId);
        if (authorized && locationId != null) {
            gateSession(account, locationId, api.catalogue().isDalmedexExit(locationId, nodeId));
        }
        JsonObject authorization = new JsonObject();
        authorization.addProperty("action_authorized", authorized);
        authorization.addProperty("transaction_type", "gate_open");
        authorization.add("warnings", new JsonArray());
        return Response.ok(authorization);
    }

    private void gateSession(Store.Account account, String locationId, boolean exit) {
        Store.Ticket open = null;
        for (Store.Ticket ticket : store.tickets.values()) {
            if (ticket.accountId == account.id && ticket.locationId.equals(locationId) && ticket.status.equals("open")) open = ticket;
        }
        if (exit && open != null) {
            open.end = ZonedDateTime.now(open.start.getZone());
            open.finalPrice = api.catalogue().price(locationId, open.start, open.end);
            Store.PaymentMethod method = store.paymentMethods.get(open.paymentMethodId);
            open.status = method != null && method.accountId == account.id ? "closed" : "payment_failed";
        } else if (!exit && open == null) {
            Store.Ticket ticket = new Store.Ticket();
            ticket.id = ApiServer.IDS.incrementAndGet();
            ticket.accountId = account.id;
            ticket.locationId = locationId;
            ticket.type = "ble_dalmedex";
            ticket.start = ZonedDateTime.now(api.catalogue().zone(locationId));
            for (Store.PaymentMethod method : store.paymentMethods.values()) {
                if (method.accountId == account.id && (ticket.paymentMethodId == null || method.isDefault)) ticket.paymentMethodId = method.id;
            }
            store.tickets.put(ticket.id, ticket);
        }
    }

    // ---- accounts -----------------------------------------------------------------------------

    private Response create(Request request) throws ApiException {
        String email = request.required("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiException(422, "invalid_email", "The e-mail address is not valid");
        }
        if (store.accountByEmail(email) != null) {
            throw new ApiException(422, "email_taken", "An account with this e-mail already exists");
        }
        String password = request.required("password");
        if (password.length() < 6) {
            throw new ApiException(422, "password_too_short", "The password needs at least 6 characters");
        }
        Store.Account account = new Store.Account();
        account.id = ApiServer.IDS.incrementAndGet();
        account.email = email;
        account.password = password;
        account.firstName = request.required("first_name");
        account.lastName = request.required("last_name");
        account.phoneNumber = request.string("phone_number") == null ? "" : request.string("phone_number");
        account.marketingAllowed = Boolean.TRUE.equals(request.bool("marketing_allowed"));
        store.accounts.put(account.id, account);
        return Response.created(json(account, request));
    }

    private Response update(Request request) throws ApiException {
        Store.Account account = api.account(request);
        String email = request.string("email");
        if (email != null && !email.equalsIgnoreCase(account.email)) {
            if (store.accountByEmail(email) != null) {
                throw new ApiException(422, "email_taken", "An account with this e-mail already exists");
            }
            account.email = email;
        }
        if (request.string("first_name") != null) account.firstName = request.string("first_name");
        if (request.string("last_name") != null) account.lastName = request.string("last_name");
        if (request.string("password") != null) account.password = request.string("password");
        if (request.bool("marketing_allowed") != null) account.marketingAllowed = request.bool("marketing_allowed");
        String phone = request.string("phone_number");
        if (phone != null && !phone.equals(account.phoneNumber)) {
            account.phoneNumber = phone;
            account.phoneVerified = false;
        }
        return Response.ok(json(account, request));
    }

    /**
     * Without a code, "sends" a six-digit code to the number (the stand-in prints it); with one,
     * checks it and marks the number verified.
     */
    private Response phoneVerification(Request request) throws ApiException {
        Store.Account account = api.account(request);
        String phone = request.required("phone_number");
        String code = request.string("verification_code");
        if (code == null) {
            account.pendingPhone = phone;
            account.pendingCode = String.format("%06d", ApiServer.RANDOM.nextInt(1_000_000));
            System.out.println("[stand-in server] verification code for " + phone + ": " + account.pendingCode);
            return Response.empty();
        }
        if (!phone.equals(account.pendingPhone) || !code.equals(account.pendingCode)) {
            throw new ApiException(422, "invalid_verification_code", "The verification code is incorrect");
        }
        account.phoneNumber = phone;
        account.phoneVerified = true;
        account.pendingCode = null;
        return Response.ok(json(account, request));
    }

    /** Issues a password reset token for a known e-mail (the stand-in prints it instead of mailing it). */
    private Response recover(Request request) throws ApiException {
        Store.Account account = store.accountByEmail(request.required("email"));
        if (account == null) {
            throw new ApiException(404, "account_not_found", "No account has this e-mail");
        }
        String token = Long.toHexString(ApiServer.RANDOM.nextLong() & Long.MAX_VALUE);
        store.resetTokens.put(token, account.id);
        System.out.println("[stand-in server] password reset token for " + account.email + ": " + token);
        return Response.empty();
    }

    private Response resetPassword(Request request) throws ApiException {
        Long accountId = store.resetTokens.get(request.required("password_reset_token"));
        Store.Account account = accountId == null ? null : store.accounts.get(accountId);
        if (account == null || !account.email.equalsIgnoreCase(request.required("email"))) {
            throw new ApiException(422, "invalid_reset_token", "The password reset link is invalid or used");
        }
        String password = request.required("password");
        if (password.length() < 6) {
            throw new ApiException(422, "password_too_short", "The password needs at least 6 characters");
        }
        store.resetTokens.remove(request.string("password_reset_token"));
        account.password = password;
        return Response.ok(api.issueToken(account.id, true));
    }

    static JsonObject json(Store.Account account, Request request) {
        JsonObject json = new JsonObject();
        json.addProperty("id", account.id);
        json.addProperty("email", account.email);
        json.addProperty("first_name", account.firstName);
        json.addProperty("last_name", account.lastName);
        json.addProperty("phone_number", account.phoneNumber);
        json.addProperty("is_phone_verified", account.phoneVerified);
        json.addProperty("marketing_allowed", account.marketingAllowed);
        if (request.query.getOrDefault("zoom", "").contains("pw:authorized_services")) {
            JsonObject embedded = new JsonObject();
            JsonArray services = new JsonArray();
            if (account.expensifyLinked) services.add(expensify(account));
            embedded.add("pw:authorized_services", services);
            json.add("_embedded", embedded);
        }
        return json;
    }

    /** The expense provider's link to the account, as an authorized service. */
    private static JsonObject expensify(Store.Account account) {
        JsonObject service = new JsonObject();
        service.addProperty("id", "expensify-" + account.id);
        service.addProperty("user_id", account.id);
        service.addProperty("access_token", "expensify-token-" + account.id);
        service.addProperty("provider", "expensify");
        service.addProperty("active", true);
        service.addProperty("expiration_date", "2099-12-31T00:00:00Z");
        service.addProperty("refresh_token", "expensify-refresh-" + account.id);
        return service;
    }

    // ---- vehicles -----------------------------------------------------------------------------

    private JsonArray vehicles(Store.Account account) {
        JsonArray list = new JsonArray();
        for (Store.Vehicle vehicle : store.vehicles.values()) {
            if (vehicle.accountId == account.id) {
                list.add(json(vehicle));
            }
        }
        return list;
    }

    Store.Vehicle vehicle(Store.Account account, long id) throws ApiException {
        Store.Vehicle vehicle = store.vehicles.get(id);
        if (vehicle == null || vehicle.accountId != account.id) {
            throw new ApiException(404, "vehicle_not_found", "No such vehicle");
        }
        return vehicle;
    }

    /** Adds a vehicle, or updates the given one; a default vehicle makes the others not default. */
    private JsonObject saveVehicle(Request request, Store.Vehicle existing) throws ApiException {
        Store.Account account = api.account(request);
        String plate = request.required("plate_number").trim().toUpperCase();
        for (Store.Vehicle other : store.vehicles.values()) {
            if (other.accountId == account.id && other != existing && other.plateNumber.equals(plate)
                    && java.util.Objects.equals(other.plateState, request.string("plate_state"))) {
                throw new ApiException(422, "vehicle_exists", "This plate is already on the account");
            }
        }
        Store.Vehicle vehicle = existing;
        if (vehicle == null) {
            vehicle = new Store.Vehicle();
            vehicle.id = ApiServer.IDS.incrementAndGet();
            vehicle.accountId = account.id;
            store.vehicles.put(vehicle.id, vehicle);
        }
        vehicle.plateNumber = plate;
        vehicle.plateState = request.string("plate_state");
        if (request.string("label") != null) vehicle.label = request.string("label");
        boolean onlyVehicle = vehicles(account).size() == 1;
        boolean makeDefault = Boolean.TRUE.equals(request.bool("default")) || onlyVehicle;
        if (makeDefault) {
            for (Store.Vehicle other : store.vehicles.values()) {
                if (other.accountId == account.id) other.isDefault = false;
            }
        }
        vehicle.isDefault = makeDefault || (existing != null && existing.isDefault && request.bool("default") == null);
        return json(vehicle);
    }

    static JsonObject json(Store.Vehicle vehicle) {
        JsonObject json = new JsonObject();
        json.addProperty("id", vehicle.id);
        json.addProperty("label", vehicle.label);
        json.addProperty("default", vehicle.isDefault);
        json.addProperty("plate_number", vehicle.plateNumber);
        json.addProperty("plate_state", vehicle.plateState);
        return json;
    }

    // ---- payment methods and business profiles ------------------------------------------------

    private JsonArray paymentMethods(Store.Account account) {
        JsonArray list = new JsonArray();
        for (Store.PaymentMethod method : store.paymentMethods.values()) {
            if (method.accountId == account.id) {
                list.add(json(method));
            }
        }
        return list;
    }

    Store.PaymentMethod paymentMethod(Store.Account account, String id) throws ApiException {
        Store.PaymentMethod method = store.paymentMethods.get(id);
        if (method == null || method.accountId != account.id) {
            throw new ApiException(404, "payment_method_not_found", "No such payment method");
        }
        return method;
    }

    /**
     * Saves the card that a nonce stands for. The card tokenizer's stand-in (stubs/braintree) writes
     * "card:BRAND:LAST4:MM/YYYY:uuid"; any other nonce is taken as a card with unknown details.
     */
    private Store.PaymentMethod fromNonce(Store.Account account, String nonce) throws ApiException {
        if (nonce == null || nonce.isBlank()) {
            throw new ApiException(422, "invalid_payment_method_nonce", "The card could not be read");
        }
        Store.PaymentMethod method = new Store.PaymentMethod();
        method.id = "pm_" + ApiServer.IDS.incrementAndGet();
        method.accountId = account.id;
        String[] parts = nonce.split(":");
        if (parts.length >= 4 && parts[0].equals("card")) {
            method.cardType = parts[1];
            method.last4 = parts[2];
            String[] expiry = parts[3].split("/");
            method.expirationMonth = Integer.parseInt(expiry[0]);
            method.expirationYear = Integer.parseInt(expiry[1]);
        }
        store.paymentMethods.put(method.id, method);
        return method;
    }

    private void makeDefault(Store.Account account, Store.PaymentMethod method) {
        for (Store.PaymentMethod other : store.paymentMethods.values()) {
            if (other.accountId == account.id) other.isDefault = false;
        }
        method.isDefault = true;
    }

    private Response addPaymentMethod(Request request) throws ApiException {
        Store.Account account = api.account(request);
        boolean first = paymentMethods(account).size() == 0;
        Store.PaymentMethod method = fromNonce(account, request.string("payment_method_nonce"));
        if (request.string("label") != null) method.label = request.string("label");
        if (first || Boolean.TRUE.equals(request.bool("is_default"))) makeDefault(account, method);
        return Response.created(json(method));
    }

    private Response updatePaymentMethod(Request request) throws ApiException {
        Store.Account account = api.account(request);
        Store.PaymentMethod method = paymentMethod(account, request.group(1));
        if (request.string("label") != null) method.label = request.string("label");
        if (Boolean.TRUE.equals(request.bool("is_default"))) makeDefault(account, method);
        return Response.ok(json(method));
    }

    private Response addBusinessProfile(Request request) throws ApiException {
        Store.Account account = api.account(request);
        String email = request.required("email");
        Store.PaymentMethod method = fromNonce(account, request.string("payment_method_nonce"));
        if (request.string("label") != null) method.label = request.string("label");
        method.businessProfileId = ApiServer.IDS.incrementAndGet();
        method.businessEmail = email;
        return Response.created(businessProfile(method));
    }

    private Response updateBusinessProfile(Request request) throws ApiException {
        Store.Account account = api.account(request);
        long profileId = Long.parseLong(request.group(1));
        for (Store.PaymentMethod method : store.paymentMethods.values()) {
            if (method.accountId == account.id && Long.valueOf(profileId).equals(method.businessProfileId)) {
                method.businessEmail = request.required("email");
                return Response.ok(json(method));
            }
        }
        throw new ApiException(404, "business_profile_not_found", "No such business profile");
    }

    private static JsonObject businessProfile(Store.PaymentMethod method) {
        JsonObject profile = new JsonObject();
        profile.addProperty("id", method.businessProfileId);
        profile.addProperty("email", method.businessEmail);
        return profile;
    }

    static JsonObject json(Store.PaymentMethod method) {
        JsonObject json = new JsonObject();
        json.addProperty("id", method.id);
        json.addProperty("account_id", method.accountId);
        json.addProperty("is_default", method.isDefault);
        json.addProperty("type", method.type);
        json.addProperty("last_4", method.last4);
        json.addProperty("card_type", method.cardType);
        json.addProperty("expiration_month", method.expirationMonth);
        json.addProperty("expiration_year", method.expirationYear);
        json.addProperty("postal_code", method.postalCode);
        json.addProperty("label", method.label);
        JsonObject embedded = new JsonObject();
        List<JsonObject> profiles = new ArrayList<>();
        if (method.businessProfileId != null) profiles.add(businessProfile(method));
        embedded.add("pw:business_profiles", ApiServer.array(profiles));
        json.add("_embedded", embedded);
        return json;
    }

    /**
     * Park again: each location the account booked, latest booking first, offered at the same time
     * of day and for the same length as that booking, from its next occurrence after now.
     */
    private JsonArray recommendations(Store.Account account) {
        List<Store.Booking> booked = new ArrayList<>();
        for (Store.Booking booking : store.bookings.values()) {
            if (account.id == (booking.accountId == null ? -1 : booking.accountId) && !booking.cancelled) booked.add(booking);
        }
        booked.sort((a, b) -> b.start.compareTo(a.start));
        JsonArray list = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (Store.Booking booking : booked) {
            if (!seen.add(booking.locationId)) continue;
            ZonedDateTime now = ZonedDateTime.now(booking.start.getZone());
            ZonedDateTime start = now.with(booking.start.toLocalTime());
            if (!start.isAfter(now)) start = start.plusDays(1);
            JsonObject item = new JsonObject();
            item.addProperty("start_time", ApiServer.format(start));
            item.addProperty("end_time", ApiServer.format(start.plus(Duration.between(booking.start, booking.end))));
            JsonObject embedded = new JsonObject();
            embedded.add("pw:location", api.catalogue().locationJson(booking.locationId));
            item.add("_embedded", embedded);
            list.add(item);
        }
        return list;
    }
}
