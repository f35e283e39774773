/*
 * Deal scope: none, at nearby locations, or at the location.
 */
package com.renleto.core.enums;

public enum Deal
{
	None,
	AtNearbyLocations,
	AtLocation
}
