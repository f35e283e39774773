/*
 * Contract for saving and reading back the user's contact instructions.
 */
package com.renleto.core.prefs;

public interface IPreferences {
	
	public void store(ContactInstructions ci);
	public ContactInstructions readContactInstructions();
}
