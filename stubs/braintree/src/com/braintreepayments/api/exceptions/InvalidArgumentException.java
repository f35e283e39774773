// Stand-in for the payment gateway client's InvalidArgumentException (see BraintreeFragment).
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
