// Stand-in for the parking app's server (see ApiServer): the data it keeps while it runs.
package stubserver;

import java.math.BigDecimal;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Store {
    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Long> refreshTokens = new HashMap<>();
    final Map<String, Long> resetTokens = new HashMap<>();
    final Map<Long, Vehicle> vehicles = new LinkedHashMap<>();
    final Map<String, PaymentMethod> paymentMethods = new LinkedHashMap<>();
    final Map<String, Option> options = new HashMap<>();
    final Map<Long, Booking> bookings = new LinkedHashMap<>();
    final Map<Long, Ticket> tickets = new LinkedHashMap<>();

    Account accountByEmail(String email) {
        for (Account account : accounts.values()) {
            if (account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    static final class Token {
        String value;
        Long accountId;
        long createdAt;
        long expiresAt;
        String refresh;
    }

    static final class Account {
        long id;
        String email;
        String firstName = "";
        String lastName = "";
        String phoneNumber = "";
        boolean phoneVerified;
        boolean marketingAllowed;
        String password;
        String pendingPhone;
        String pendingCode;
        boolean expensifyLinked;
    }

    static final class Vehicle {
        long id;
        long accountId;
        String label = "";
        boolean isDefault;
        String plateNumber;
        String plateState;
    }

    static final class PaymentMethod {
        String id;
        long accountId;
        boolean isDefault;
        String type = "credit_card";
        String cardType;
        String last4;
        Integer expirationMonth;
        Integer expirationYear;
        String postalCode;
        String label = "";
        Long businessProfileId;
        String businessEmail;
    }

    /** A purchase option that a quote offered: a place and a time at a price. */
    static final class Option {
        String id;
        String locationId;
        ZonedDateTime start;
        ZonedDateTime end;
        BigDecimal price;
        long segmentId;
    }

    static final class Booking {
        long id;
        Long accountId;
        String locationId;
        ZonedDateTime start;
        ZonedDateTime end;
        BigDecimal price;
        String authorizationCode;
        String scanCode;
        String paymentMethodId;
        String couponCode;
        Long vehicleId;
        String plateNumber;
        String plateState;
        String customerEmail;
        boolean cancelled;
        ZonedDateTime purchasedAt;
    }

    static final class Ticket {
        long id;
        long accountId;
        String locationId;
        String type;
        ZonedDateTime start;
        ZonedDateTime scheduledEnd;
        ZonedDateTime end;
        BigDecimal finalPrice;
        String paymentMethodId;
        String couponCode;
        Long vehicleId;
        String onSiteTicketId;
        /** A start-on-demand session's: the account's token that the gate scanned. */
        String integrationToken;
        String status = "open";
    }
}
