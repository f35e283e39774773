package com.renleto.core.enums;

/**
 * Delivery mode for the deal coupon.
 *
 */
public enum CouponDelivery
{
	/**
	 * With None, no coupon is delivered.
	 */
	Email,
	None
}
