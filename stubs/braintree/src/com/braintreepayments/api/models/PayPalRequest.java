// Stand-in for the payment gateway client's PayPal request (see PayPal): a billing agreement with
// no amount.
package com.braintreepayments.api.models;

public class PayPalRequest {
}
