/*
 * Serializable holder of a payment method nonce, customer id, email and barcode; toString renders
 * each as a labelled line joined by newlines.
 */
package com.renleto.core.data.valueadded;

import java.io.Serializable;

public class Reservation implements Serializable
{
	private static final long serialVersionUID = 372024496754399754L;
	
	public final String paymentMethodNonce;
	public final String customerId;
	public final String email;
	public final String barcode;

	/**
	 * Arguments come as nonce, id, barcode, email, unlike the field order, so callers must pass
	 * barcode third.
	 */
	public Reservation(String nonce, String id, String barcd, String email)
	{
		this.paymentMethodNonce = nonce;
		this.customerId = id;
		this.email = email;
		this.barcode = barcd;
	}
	
	public String toString()
	{
		return "paymentMethodNonce: " + this.paymentMethodNonce + "\n" +
				"customerId: " + this.customerId + "\n" +
				"email: " + this.email + "\n" +
				"barcode: " + this.barcode;
	}
}
