package com.renleto.core.tracking;

/**
 * Enum names are sent as strings through name(). Renaming a constant changes the value recorded in
 * analytics.
 */
public class Variables {

	public enum UserType {
		Free,
		Premium;
	}

	public enum Categories {
		MapSvc,
		Filter,
		Upgrades,
		Specials,
		Offerings,
	}

	public enum Actions {
		Query,
		List,
		Follow,
		Register,
		Accept,
		Decline,
		Initiate,
		Accomplish,
		
		///////////////////////   Values for selecting a type of service
		Valet,
		Self,
		
		////////////////////////  Values for filter settings
		Indoor,
		Outdoor,
		NoCashLots,
		ElectricChrg,
		Suv,
		MaxHeight,
	}
	
	public enum Labels {
		On,
		Off;
	}
}
