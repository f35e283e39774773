package com.renleto.core.tracking;

/* 
 * Google analytics doesn't require a pseudo url, rather it keeps track to 
 * certain activities in the app, but we use this idea internally to standardize 
 * the naming of the different views in our app.
 * 
 * Note: the urls used by the API are found in <see cref="Urls"/>.
 */
public class PageUrls {
	/**
	 * These strings are sent as screen names. BpTracker compares them by reference, so pass these
	 * constants and not copies.
	 */
	public static final String PARKING_LIST = "parking/list";
	public static final String PARKING_MAP = "/parking/map";
	public static final String GARAGE_DETAIL = "/garage/detail";
	public static final String GARAGE_RATES = "/garage/rates";
	public static final String GARAGE_PICTURE = "/garage/picture";
	public static final String GARAGE_DIRECTIONS = "/garage/directions";
	public static final String UPGRADE = "/upgrade";
	public static final String MONTHLYSPECIALS_LIST = "/monthlySpecials/list";
	public static final String MONTHLYSPECIALS_REGISTER = "/monthlySpecials/register";
}
