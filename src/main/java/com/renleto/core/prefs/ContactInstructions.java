/*
 * Carries a set of contact preferences: four boolean time-window flags, a free-text instruction
 * and a flag for contact about other deals. All fields are set once in the constructor and read
 * back through getters, since no setters are shown. validate() is the single place meant to
 * collect problems as messages.
 */
package com.renleto.core.prefs;

import java.util.ArrayList;
import java.util.List;

public class ContactInstructions {
	
	private boolean canContactMornings;
	private boolean canContactAfternoon;
	private boolean canContactEvening;
	private boolean canContactWeekend;
	private String customContactInstructions;
	private boolean canContactAboutOtherDeals;
	
	public ContactInstructions(boolean canContactMornings, 
			boolean canContactAfternoon, boolean canContactEvening,
			boolean canContactWeekend, String customContactInstructions, 
			boolean canContactAboutOtherDeals) {
		this.canContactMornings = canContactMornings;
		this.canContactAfternoon = canContactAfternoon;
		this.canContactEvening = canContactEvening;
		this.canContactWeekend = canContactWeekend;
		// Stored exactly as passed, so it may be null or empty; neither the constructor nor
		// validate checks it.
		this.customContactInstructions = customContactInstructions;
		this.canContactAboutOtherDeals = canContactAboutOtherDeals;
		
	}

	public boolean isCanContactMornings() {
		return canContactMornings;
	}

	public boolean isCanContactAfternoon() {
		return canContactAfternoon;
	}
	
	public boolean isCanContactEvening() {
		return canContactEvening;
	}

	public boolean isCanContactWeekend() {
		return canContactWeekend;
	}

	public String getCustomContactInstructions() {
		return customContactInstructions;
	}

	public boolean isCanContactAboutOtherDeals() {
		return canContactAboutOtherDeals;
	}
	
	/**
	 * Always returns a new, empty, mutable list, so every instance currently passes validation and
	 * callers may append their own messages to the result.
	 */
	public List<String> validate(){
		List<String> errors = new ArrayList<String>();
		//nothing to do here yet
		
		return errors;
	}

}
