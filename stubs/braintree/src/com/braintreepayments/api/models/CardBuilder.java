// Stand-in for the payment gateway client's CardBuilder: the card details that Card.tokenize reads.
package com.braintreepayments.api.models;

/**
 * Fields are public here so that Card.tokenize can read them directly.
 */
public class CardBuilder {
    public String number;
    public String cvv;
    public String expirationDate;
    public String postalCode;

    public CardBuilder cardNumber(String number) {
        this.number = number;
        return this;
    }

    public CardBuilder cvv(String cvv) {
        this.cvv = cvv;
        return this;
    }

    public CardBuilder expirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
        return this;
    }

    public CardBuilder postalCode(String postalCode) {
        this.postalCode = postalCode;
        return this;
    }
}
