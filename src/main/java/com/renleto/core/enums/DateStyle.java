package com.renleto.core.enums;

/**
 * On/off date(s) based shopping cart style that adapts according to the parking
 * facilities amenities.
 *
 */
public enum DateStyle
{
	Instant,  // Only return in/out 'now', and single day rates only.
	
	Duration  // User can set return date/times; multi day rates applies and monthly rates apply.
}
