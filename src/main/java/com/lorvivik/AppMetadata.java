package com.lorvivik;

//------------------------------------------------------------------------------------------------------
// Define the build type of the app.
//------------------------------------------------------------------------------------------------------
public class AppMetadata {
	
	
	//------------------------------------------------------------------------------------------------------
	// Enable location services.
	//------------------------------------------------------------------------------------------------------
	public static final boolean enableLocation = true;
	//------------------------------------------------------------------------------------------------------
	
	
	//------------------------------------------------------------------------------------------------------
	// Define the type of organization the build exercise will target.
	//------------------------------------------------------------------------------------------------------
	public static final TargetOrg targetOrg = TargetOrg.Best;
	//------------------------------------------------------------------------------------------------------
	
	
	//------------------------------------------------------------------------------------------------------
	// App in-app billing properties.
	//------------------------------------------------------------------------------------------------------
	// Pause time of the app in milliseconds (two hours).
	public static final long intAppPauseTime = 2 * 60 * 60 * 1000;
	//
	// The key is required to validate purchase transactions.
	public static final String billingPublicKey = "YOUR_BILLING_PUBLIC_KEY";
	//
	// Package name used for billing requests.
	public final static String billingRequestPackageName = "com.lorvivik";
	//
	// Use this setting for local testing and/or to remove upgrade ads and options. This 
	// setting should be [false] for release purposes.
	public static final boolean forceGooglePlayBillingSupported = false;
	//
	// Display additional information for tracing purposes.
	public static final boolean billingDebugOn = true;
	//------------------------------------------------------------------------------------------------------
	
	
	public enum TargetOrg {Best, Icon, Quik, Pilmc};
	//------------------------------------------------------------------------------------------------------
}
