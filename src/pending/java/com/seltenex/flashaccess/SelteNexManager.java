/*
 * Coordinates three backend services and exposes asynchronous lookups, ticket association,
 * pricing, payment, validation and device registration on top of them. The constructor creates the
 * anonymous, customer and external-payment services and records each one's ready signal in a
 * shared flag; the manager's listener is told onReady when a service reports and all three flags
 * are set. Most public methods wrap the caller's FlashAsyncEvents in an adapter that casts the raw
 * result, picks out the part the caller needs and forwards it under a fixed method label. The
 * adapter is then handed to a request bound to the matching service URL, and a task is launched
 * with it. Exceptions raised before or during launch are routed to that same adapter, so callers
 * see them as asynchronous failures, not thrown exceptions. Device registration chains two
 * requests with one random token: register, open the messaging app with the returned text code,
 * then ask for a login token.
 */
package com.seltenex.flashaccess;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Keep;

import com.seltenex.flashaccess.wcf.FlashAsyncEvents;
import com.seltenex.flashaccess.wcf.FlashMobileAnonymousResponse;
import com.seltenex.flashaccess.wcf.FlashMobileExternalPaymentResponse;
import com.seltenex.flashaccess.wcf.FlashMobileMonthlyLocation;
import com.seltenex.flashaccess.wcf.FlashMobileResponse;

import java.util.UUID;

import unnamed.AnonymousRequest;
import unnamed.ApplyValidationTask;
import unnamed.CustomerRequest;
import unnamed.ExternalPaymentRequest;
import unnamed.FormatChecks;
import unnamed.GetCountriesTask;
import unnamed.GetCountryStatesTask;
import unnamed.GetCurrentPriceTask;
import unnamed.GetCustomerTask;
import unnamed.GetVehicleMakesTask;
import unnamed.LoginTokenCallback;
import unnamed.MonthlyLocationList;
import unnamed.ProcessExternalPaymentTask;
import unnamed.RegisterDeviceTask;
import unnamed.RequestLoginTokenTask;

public class SelteNexManager {

    /**
     * Callbacks for manager-level events; in the code shown, receivedLoginToken is called here
     * only with a null token and the exception that stopped registration.
     */
    @Keep
    public interface SelteNexManagerListener {
        void onReady();
        void receivedLoginToken(UUID token, Exception e);
    }

    /**
     * May stay null; every call site checks it first, so events raised while it is unset are
     * dropped.
     */
    public SelteNexManagerListener listener;

    /**
     * Each flag is set to true by its service's onReady and never reset here, so readiness is not
     * re-evaluated once reached.
     */
    public boolean anonymousReady = false;
    public boolean customerReady = false;
    public boolean externalPaymentReady = false;

    public int state = 0;

    public AnonymousService anonymousService;
    public CustomerService customerService;
    public ExternalPaymentService externalPaymentService;

    /**
     * The listener is assigned after construction, so set it before the services report ready: the
     * flags stay set, but a notification that found the listener null is not replayed, and if all
     * three services report first, onReady never arrives.
     */
    public SelteNexManager() {
        this.anonymousService = new AnonymousService();
        this.anonymousService.setAnonymousServiceListener(new AnonymousService.AnonymousServiceListener() {
            @Override
            public void onReady() {
                anonymousReady = true;

                // The same three-way check is repeated in each service listener, so whichever
                // service reports last triggers onReady; a service reporting again after that
                // triggers it again.
                if (anonymousReady && customerReady && externalPaymentReady) {
                    if (listener != null) {
                        listener.onReady();
                    }
                }
            }
        });

        // The strings given to the customer and external-payment service constructors are passed
        // through unchanged; the anonymous service takes none.
        this.customerService = new CustomerService("Mobile");
        this.customerService.setCustomerServiceListener(new CustomerService.CustomerServiceListener() {
            @Override
            public void onReady() {
                customerReady = true;

                if (anonymousReady && customerReady && externalPaymentReady) {
                    if (listener != null) {
                        listener.onReady();
                    }
                }
            }
        });

        this.externalPaymentService = new ExternalPaymentService("ExternalPayment");

        this.externalPaymentService.setExternalPaymentServiceListener(new ExternalPaymentService.ExternalPaymentServiceListener() {
            @Override
            public void onReady() {
                externalPaymentReady = true;

                if (anonymousReady && customerReady && externalPaymentReady) {
                    if (listener != null) {
                        listener.onReady();
                    }
                }
            }
        });
    }

    @Keep
    public void setSelteNexManagerListener(SelteNexManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Registers this device, then opens the messaging app with the server's text code and requests
     * a login token. Every failure along the way, from launching the task to the server error to a
     * missing messaging app, reaches the manager listener as receivedLoginToken(null, exception);
     * a successful token is handled by LoginTokenCallback in requestLoginToken.
     */
    @Keep
    public void registerDevice(final Context context) {
        // The same token goes to RegisterDeviceTask now and to requestLoginToken after the
        // messaging app opens, so both requests carry one value.
        final UUID token = UUID.randomUUID();

        FlashAsyncEvents events = new FlashAsyncEvents() {

            @Override
            public void FlashAsyncFinished(String method, Object result) {
                // The result is expected to be a FlashMobileResponse whose customerTextCode
                // becomes the message body.
                FlashMobileResponse response = (FlashMobileResponse)result;

                // ACTION_SENDTO with an smsto URI opens a compose screen addressed to the fixed
                // number with the body filled in; the user still has to send the message.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                smsIntent.setData(Uri.parse("smsto:+15555550100"));
                smsIntent.putExtra("sms_body", response.customerTextCode);

                // resolveActivity returns null when no installed app handles the intent, which is
                // reported below as an ActivityNotFoundException without starting anything.
                if (smsIntent.resolveActivity(context.getPackageManager()) != null) {
                    try {
                        context.startActivity(smsIntent);

                        // Once the SMS app has been opened, request the login token for this device.
                        requestLoginToken(token);

                    } catch (ActivityNotFoundException e) {
                        // startActivity can still throw after a successful resolve, and in that
                        // case the login token is never requested.
                        if (listener != null) {
                            listener.receivedLoginToken(null, e);
                        }
                    }
                } else if (listener != null) {
                    listener.receivedLoginToken(null, new ActivityNotFoundException("No messaging app available"));
                }
            }

            @Override
            public void FlashAsyncFinishedWithException(Exception exception) {
                if (listener != null) {
                    listener.receivedLoginToken(null, exception);
                }
            }

            @Override
            public void FlashAsyncStartedRequest() {
            }

            @Override
            public void FlashAsyncEndedRequest() {
            }
        };

        CustomerRequest request = new CustomerRequest(events, this.customerService.url, 60);
        try {
            String tokenString = token.toString();
            // The guard throws into the catch, so a missing events object is reported through the
            // local events adapter like any other launch failure.
            if (request.events == null) {
                throw new Exception("Async Methods Requires FlashAsyncEvents");
            }
            new RegisterDeviceTask(request, tokenString, null).execute();
        } catch (Exception e) {
            // Also catches anything the task constructor or execute throws, sending it to the
            // listener as a failed registration.
            events.FlashAsyncFinishedWithException(e);
        }
    }

    /**
     * Starts the second step of registration: the LoginTokenCallback receives this manager and the
     * token, so the token result is handled there instead of in an inline adapter. A failure to
     * launch the task is passed to that same callback.
     */
    private void requestLoginToken(final UUID token) {

        FlashAsyncEvents callback = new LoginTokenCallback(this, token);
        CustomerRequest request = new CustomerRequest(callback, this.customerService.url, 60);
        try {
            String tokenString = token.toString();
            if (request.events == null) {
                throw new Exception("Async Methods Requires FlashAsyncEvents");
            }
            new RequestLoginTokenTask(request, tokenString, null).execute();
        } catch (Exception e) {
            callback.FlashAsyncFinishedWithException(e);
        }
    }


    /*
    getCountriesAsync -- get country data
     */
    @Keep
    public void getCountriesAsync(final FlashAsyncEvents callback) {
        // Adapter that narrows the anonymous-service response to its countries field before
        // calling the caller's callback.
        FlashAsyncEvents events = new FlashAsyncEvents() {
            @Override
            public void FlashAsyncFinished(String method, Object responseObject) {
                FlashMobileAnonymousResponse response = (FlashMobileAnonymousResponse)responseObject;
                // The method name reported by the task is replaced with a fixed label, so callers
                // always see "getCountriesAsync" here.
                callback.FlashAsyncFinished("getCountriesAsync", response.countries);
            }

            @Override
            public void FlashAsyncFinishedWithException(Exception exception) {
                callback.FlashAsyncFinishedWithException(exception);
            }

            @Override
            public void FlashAsyncStartedRequest() {}

            @Override
            public void FlashAsyncEndedRequest() {}
        };

        // Built against the anonymous service URL; country, state and vehicle-make lookups all go
        // through that service.
        AnonymousRequest request = new AnonymousRequest(events, this.anonymousService.url, 60);
        try {
            if (request.events == null) {
                throw new Exception("Async Methods Requires IFlashAsyncEvents");
            }
            new GetCountriesTask(request, null).execute();
        } catch (Exception e) {
            events.FlashAsyncFinishedWithException(e);
        }
    }

    /*
    getCountryStatesAsync -- get country states
     */
    @Keep
    public void getCountryStatesAsync(UUID countryId, final FlashAsyncEvents callback) {
        FlashAsyncEvents events = new FlashAsyncEvents() {
            @Override
            public void FlashAsyncFinished(String method, Object responseObject) {
                // The caller receives only the states field of the response, under the fixed label
                // "getCountryStatesAsync".
                FlashMobileAnonymousResponse response = (FlashMobileAnonymousResponse)responseObject;
                callback.FlashAsyncFinished("getCountryStatesAsync", response.states);
            }

            @Override
            public void FlashAsyncFinishedWithException(Exception exception) {
                callback.FlashAsyncFinishedWithException(exception);
            }

            @Override
            public void FlashAsyncStartedRequest() {}

            @Override
            public void FlashAsyncEndedRequest() {}
        };

        AnonymousRequest request = new AnonymousRequest(events, this.anonymousService.url, 60);
        try {
            // Converting inside the try means a null countryId throws NullPointerException here
            // and is reported through the callback instead of to the caller.
            String countryIdString = countryId.toString();
            if (request.events == null) {
                throw new Exception("Async Methods Requires IFlashAsyncEvents");
            }
            new GetCountryStatesTask(request, countryIdString, null).execute();
        } catch (Exception e) {
            events.FlashAsyncFinishedWithException(e);
        }
    }

    /*
    getVehicleMakesAsync -- get vehicle makes
     */
    @Keep
    public void getVehicleMakesAsync(final FlashAsyncEvents callback) {
        FlashAsyncEvents events = new FlashAsyncEvents() {
            @Override
            public void FlashAsyncFinished(String method, Object responseObject) {
                // The caller receives only the makes field, labelled "getVehicleMakesAsync".
                FlashMobileAnonymousResponse response = (FlashMobileAnonymousResponse)responseObject;
                callback.FlashAsyncFinished("getVehicleMakesAsync", response.makes);
            }

            @Override
            public void FlashAsyncFinishedWithException(Exception exception) {
                callback.FlashAsyncFinishedWithException(exception);
            }

            @Override
            public void FlashAsyncStartedRequest() {}

            @Override
            public void FlashAsyncEndedRequest() {}
        };

        AnonymousRequest request = new AnonymousRequest(events, this.anonymousService.url, 60);
        try {
            if (request.events == null) {
                throw new Exception("Async Methods Requires IFlashAsyncEvents");
            }
            new GetVehicleMakesTask(request, null).execute();
        } catch (Exception e) {
            events.FlashAsyncFinishedWithException(e);
        }
    }

    /**
     * Associates a ticket from fields the caller has already separated. Unlike the rawInput-only
     * overload, it does no parsing or check-digit validation: it passes null where that overload
     * passes the parsed ticket number and forwards accountNumber and rawInput unchanged to the
     * customer service.
     */
    @Keep
    public void associateTicketAsync(String clientId,
                                     String applicationId,
                                     String applicationKey,
                                     UUID locationId,
                                     String ticketId,
                                     String accountNumber,
                                     String rawInput,
                                     final FlashAsyncEvents callback) {
        this.customerService.submitRequest(clientId,
                applicationId,
                applicationKey,
                locationId,
                null,
                ticketId,
            accountNumber,
            rawInput, new FlashAsyncEvents() {

                @Override
                public void FlashAsyncFinished(String method, Object result) {
                    FlashMobileResponse response = (FlashMobileResponse)result;

                    // The whole FlashMobileResponse is forwarded, not a single field.
                    callback.FlashAsyncFinished("associateTicketAsync", response);
                }

                @Override
                public void FlashAsyncFinishedWithException(Exception exception) {
                    callback.FlashAsyncFinishedWithException(exception);
                }

                @Override
                public void FlashAsyncStartedRequest() {}

                @Override
                public void FlashAsyncEndedRequest() {}
            });
    }

    /**
     * Parses a raw ticket string before associating it. For example "FPTN7ABC:3XYZ" splits into
     * "FPTN7ABC" and "3XYZ", giving ticket check digit 7, ticket id "ABC", number check digit 3
     * and ticket number "XYZ". Each part must match FormatChecks.checkDigit of its own text or the
     * request is not sent. Every rejection uses the same "Invalid data format" message.
     */
    @Keep
    public void associateTicketAsync(String clientId,
            String applicationId,
            String applicationKey,
            UUID locationId,
            String rawInput,
            final FlashAsyncEvents callback) {

        // The prefix test is case-sensitive, and a null rawInput throws NullPointerException to
        // the caller because this call is outside any try.
        if (rawInput.startsWith("FPTN")) {
            // Format: FPTN<check digit><ticket id>:<check digit><ticket number>
            String[] split = rawInput.split(":");
            // Input without a colon, shorter than five characters before it, or with a non-digit
            // in a check-digit position is reported through the callback as a format error.
            int digitsCheckTicket;
            String ticketId;
            int digitsCheckNumber;
            String ticketNumber;
            try {
                // Only the first two colon-separated parts are read, so "FPTN7A:3B:extra" yields
                // ticket number "B". Trailing empty parts are dropped by split, so "FPTN7A:"
                // leaves one element and split[1] throws an array IndexOutOfBoundsException, which
                // the catch handles.
                digitsCheckTicket = Integer.parseInt(split[0].substring(4, 5));
                ticketId = split[0].substring(5);
                digitsCheckNumber = Integer.parseInt(split[1].substring(0, 1));
                ticketNumber = split[1].substring(1);
            } catch (IndexOutOfBoundsException | NumberFormatException e) {
                callback.FlashAsyncFinishedWithException(new Exception("Invalid data format"));
                return;
            }

            // The ticket id digit is checked before the ticket number digit; both failures produce
            // the same message, so the caller cannot tell which one failed.
            if (digitsCheckTicket != FormatChecks.checkDigit(ticketId)) {
                callback.FlashAsyncFinishedWithException(new Exception("Invalid data format"));
                return;
            }

            if (digitsCheckNumber != FormatChecks.checkDigit(ticketNumber)) {
                callback.FlashAsyncFinishedWithException(new Exception("Invalid data format"));
                return;
            }

            // The parsed ticket number and id fill the fifth and sixth arguments; account number
            // and raw input are sent as null because the string has already been decomposed.
            this.customerService.submitRequest(clientId,
                    applicationId,
                    applicationKey,
                    locationId,
                    ticketNumber,
                    ticketId,
                    null,
                    null, new FlashAsyncEvents() {

                        @Override
                        public void FlashAsyncFinished(String method, Object result) {
                            FlashMobileResponse response = (FlashMobileResponse) result;

                            callback.FlashAsyncFinished("associateTicketAsync", response);
                        }

                        @Override
                        public void FlashAsyncFinishedWithException(Exception exception) {
                            callback.FlashAsyncFinishedWithException(exception);
                        }

                        @Override
                        public void FlashAsyncStartedRequest() {
                        }

                        @Override
                        public void FlashAsyncEndedRequest() {
                        }
                    });
        } else {
            // Any input not starting with "FPTN" is rejected with the same message used for parse
            // and check-digit failures.
            callback.FlashAsyncFinishedWithException(new Exception("Invalid data format"));
        }
    }

    /*
    getCustomerAsync -- get customer data
     */
    @Keep
    public void getCustomerAsync(UUID customerId, final UUID locationId, final FlashAsyncEvents callback) {
        FlashAsyncEvents events = new FlashAsyncEvents() {

            @Override
            public void FlashAsyncFinished(String method, Object result) {
                FlashMobileResponse response = (FlashMobileResponse)result;
                // When the response itself is null, neither callback method is called, so the
                // caller gets no result at all.
                if (response != null) {
                    if (response.customer != null) {
                        // When a location is given, keep only the monthly locations matching it.
                        if (response.customer.monthlyLocations != null && locationId != null) {
                            MonthlyLocationList locations = new MonthlyLocationList();
                            for (FlashMobileMonthlyLocation loc : response.customer.monthlyLocations) {
                                // Each uniqueID string is parsed with UUID.fromString before
                                // comparing, so a null or malformed id throws inside this handler,
                                // which does not catch it.
                                if (UUID.fromString(loc.uniqueID).equals(locationId)) {
                                    locations.add(loc);
                                }
                            }
                            // The filtered list replaces the one on the response object and keeps
                            // the server's order; with three locations of which one matches, the
                            // customer is returned with a list of one, and with no match an empty
                            // list, never null.
                            response.customer.monthlyLocations = locations;
                        }
                        callback.FlashAsyncFinished("getCustomerAsync", response.customer);
                    } else {
                        // A response without a customer is passed on as a successful finish with a
                        // null result, not as an exception.
                        callback.FlashAsyncFinished("getCustomerAsync", null);
                    }
                }
            }

            @Override
            public void FlashAsyncFinishedWithException(Exception exception) {
                callback.FlashAsyncFinishedWithException(exception);
            }

            @Override
            public void FlashAsyncStartedRequest() {}

            @Override
            public void FlashAsyncEndedRequest() {}
        };

        CustomerRequest request = new CustomerRequest(events, this.customerService.url, 60);
        try {
            // A null customerId fails here inside the try and is reported through the callback.
            String customerIdString = customerId.toString();
            if (request.events == null) {
                throw new Exception("Async Methods Requires FlashAsyncEvents");
            }
            new GetCustomerTask(request, customerIdString, null).execute();
        } catch (Exception e) {
            events.FlashAsyncFinishedWithException(e);
        }
    }

    /*
    getCurrentPriceAsync -- get current price
     */
    @Keep
    public void getCurrentPriceAsync(String clientId,
            String applicationId,
            String applicationKey,
            UUID locationId,
            String ticketNumber,
            String ticketId,
            String accountNumber,
                                     String rawInput,
            final FlashAsyncEvents callback) {

        // Pricing goes through the external-payment service, and the caller receives the whole
        // FlashMobileExternalPaymentResponse under the label "getCurrentPriceAsync".
        FlashAsyncEvents events = new FlashAsyncEvents() {
            @Override
            public void FlashAsyncFinished(String method, Object responseObject) {
                FlashMobileExternalPaymentResponse response = (FlashMobileExternalPaymentResponse)responseObject;
                callback.FlashAsyncFinished("getCurrentPriceAsync", response);
            }

            @Override
            public void FlashAsyncFinishedWithException(Exception exception) {
                callback.FlashAsyncFinishedWithException(exception);
            }

            @Override
            public void FlashAsyncStartedRequest() {}

            @Override
            public void FlashAsyncEndedRequest() {}
        };

        ExternalPaymentRequest request = new ExternalPaymentRequest(events, this.externalPaymentService.url, 60);
        try {
            // Only locationId is converted to a string here; the ticket, account and raw-input
            // strings are passed to the task as given, nulls included.
            String locationIdString = locationId.toString();
            if (request.events == null) {
                throw new Exception("Async Methods Requires FlashAsyncEvents");
            }
            new GetCurrentPriceTask(request,
                clientId,
                applicationId,
                applicationKey,
                    locationIdString,
                    ticketNumber,
                    ticketId,
                accountNumber,
                    rawInput,
                    null).execute();
        } catch (Exception e) {
            events.FlashAsyncFinishedWithException(e);
        }
    }

    /*
    processExternalPaymentAsync -- process external payment
     */
    @Keep
    public void processExternalPaymentAsync(String clientId,
            String applicationId,
            String applicationKey,
            UUID locationId,
            UUID paymentId,
            String ticketNumber,
            String ticketId,
            final FlashAsyncEvents callback) {

        // Same pattern as getCurrentPriceAsync, with the response passed whole under the label
        // "processExternalPaymentAsync".
        FlashAsyncEvents events = new FlashAsyncEvents() {
            @Override
            public void FlashAsyncFinished(String method, Object responseObject) {
                FlashMobileExternalPaymentResponse response = (FlashMobileExternalPaymentResponse)responseObject;
                callback.FlashAsyncFinished("processExternalPaymentAsync", response);
            }

            @Override
            public void FlashAsyncFinishedWithException(Exception exception) {
                callback.FlashAsyncFinishedWithException(exception);
            }

            @Override
            public void FlashAsyncStartedRequest() {}

            @Override
            public void FlashAsyncEndedRequest() {}
        };

        ExternalPaymentRequest request = new ExternalPaymentRequest(events, this.externalPaymentService.url, 60);
        try {
            // Both ids are converted inside the try, so a null locationId or paymentId is reported
            // through the callback instead of thrown.
            String locationIdString = locationId.toString();
            String paymentIdString = paymentId.toString();
            if (request.events == null) {
                throw new Exception("Async Methods Requires FlashAsyncEvents");
            }
            new ProcessExternalPaymentTask(request,
                    clientId,
                    applicationId,
                    applicationKey,
                    locationIdString,
                    paymentIdString,
                    ticketNumber,
                    ticketId,
                    null).execute();
        } catch (Exception e) {
            events.FlashAsyncFinishedWithException(e);
        }
    }


    /*
    applyValidationAsync -- apply validation
     */
    @Keep
    public void applyValidationAsync(String clientId,
            String applicationId,
            String applicationKey,
            UUID locationId,
            UUID validationId,
            String ticketNumber,
            String ticketId,
            final FlashAsyncEvents callback) {

        // Same external-payment pattern, forwarding the whole response under the label
        // "applyValidationAsync".
        FlashAsyncEvents events = new FlashAsyncEvents() {
            @Override
            public void FlashAsyncFinished(String method, Object responseObject) {
                FlashMobileExternalPaymentResponse response = (FlashMobileExternalPaymentResponse)responseObject;
                callback.FlashAsyncFinished("applyValidationAsync", response);
            }

            @Override
            public void FlashAsyncFinishedWithException(Exception exception) {
                callback.FlashAsyncFinishedWithException(exception);
            }

            @Override
            public void FlashAsyncStartedRequest() {}

            @Override
            public void FlashAsyncEndedRequest() {}
        };

        ExternalPaymentRequest request = new ExternalPaymentRequest(events, this.externalPaymentService.url, 60);
        try {
            // A null locationId or validationId fails here and reaches the caller through the
            // callback.
            String locationIdString = locationId.toString();
            String validationIdString = validationId.toString();
            if (request.events == null) {
                throw new Exception("Async Methods Requires FlashAsyncEvents");
            }
            // The validation id takes the argument position that processExternalPaymentAsync uses
            // for the payment id; the other arguments are in the same order.
            new ApplyValidationTask(request,
                    clientId,
                    applicationId,
                    applicationKey,
                    locationIdString,
                    validationIdString,
                    ticketNumber,
                    ticketId,
                    null).execute();
        } catch (Exception e) {
            events.FlashAsyncFinishedWithException(e);
        }
    }
}
