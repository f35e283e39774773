// Stand-in for the payment gateway client's card tokenizer: checks the card locally (number by the
// Luhn rule, expiry in the future, CVV) and hands back a nonce that names the card's brand, last
// four digits and expiry, which the stand-in server (stubs/server) reads when it saves the card.
package com.braintreepayments.api;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.UUID;

public class Card {
    private Card() {
    }

    /**
     * Checks run locally and every listener is called at once on the calling thread, unlike the
     * real client, which sends the card to the gateway and answers later; the nonce here is a
     * readable string built from the card, not an opaque gateway token.
     */
    public static void tokenize(BraintreeFragment fragment, CardBuilder card) {
        String number = card.number == null ? "" : card.number.replaceAll("[ -]", "");
        Exception error = null;
        YearMonth expiry = null;
        try {
            String[] parts = card.expirationDate == null ? new String[0] : card.expirationDate.split("/");
            int year = Integer.parseInt(parts[1].trim());
            expiry = YearMonth.of(year < 100 ? 2000 + year : year, Integer.parseInt(parts[0].trim()));
        } catch (RuntimeException e) {
            error = new InvalidArgumentException("Expiration date is invalid");
        }
        if (!number.matches("\\d{12,19}") || !luhn(number)) {
            error = new InvalidArgumentException("Credit card number is invalid");
        } else if (expiry != null && expiry.isBefore(YearMonth.now())) {
            error = new InvalidArgumentException("Expiration date is invalid");
        } else if (card.cvv == null || !card.cvv.matches("\\d{3,4}")) {
            error = new InvalidArgumentException("CVV is invalid");
        }
        for (BraintreeListener listener : new ArrayList<>(fragment.listeners)) {
            if (error != null && listener instanceof BraintreeErrorListener) {
                ((BraintreeErrorListener) listener).onError(error);
            } else if (error == null && listener instanceof PaymentMethodNonceCreatedListener) {
                String nonce = "card:" + brand(number) + ":" + number.substring(number.length() - 4) + ":"
                        + expiry.getMonthValue() + "/" + expiry.getYear() + ":" + UUID.randomUUID();
                ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(new PaymentMethodNonce(nonce));
            }
        }
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String brand(String number) {
        if (number.startsWith("4")) return "Visa";
        if (number.matches("5[1-5].*|2[2-7].*")) return "MasterCard";
        if (number.matches("3[47].*")) return "American Express";
        if (number.matches("6(011|5).*")) return "Discover";
        return "Card";
    }
}
