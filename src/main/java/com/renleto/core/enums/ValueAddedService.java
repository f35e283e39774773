package com.renleto.core.enums;

// Used to identify micro-transactions (IAPs) as well as types of reservations and shopping carts.
public enum ValueAddedService
{
	Coupon,
	Guarantee,
	Reservation,
	GetDeal,
	Apr
}
