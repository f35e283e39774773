/*
 * Saves and loads the user's contact instructions through the injected SharedPreferences. Each is
 * stored as a boolean flag for each contact slot and for other deals, plus one free-text
 * instruction string, all under ContactPrefs keys. store and readContactInstructions must use the
 * same keys for values to survive a round trip.
 */
package com.renleto.core.prefs;

import android.content.SharedPreferences;

import com.renleto.core.prefs.PreferenceConsts.ContactPrefs;
import com.google.inject.Inject;

public class Preferences implements IPreferences {

	private SharedPreferences prefs;

	@Inject
	public Preferences(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	@Override
	public void store(ContactInstructions ci) {

		// create a new edit for editing the preferences
		SharedPreferences.Editor editor = prefs.edit();

		// Values are only staged in the editor and reach storage at the commit below, which writes
		// synchronously.
		editor.putBoolean(ContactPrefs.CAN_CONTACT_MORNINGS, ci.isCanContactMornings());
		editor.putBoolean(ContactPrefs.CAN_CONTACT_AFTERNOON, ci.isCanContactAfternoon());
		editor.putBoolean(ContactPrefs.CAN_CONTACT_EVENING, ci.isCanContactEvening());
		editor.putBoolean(ContactPrefs.CAN_CONTACT_WEEKEND, ci.isCanContactWeekend());

		editor.putString(ContactPrefs.CUSTOM_CONTACT_INSTRUCTIONS, ci.getCustomContactInstructions());

		editor.putBoolean(ContactPrefs.CAN_CONTACT_ABT_OTHER_DEALS, ci.isCanContactAboutOtherDeals());
 
		// commit edits
		editor.commit();
	}

	/**
	 * On empty storage every flag reads false and the custom instructions read null, so a fresh
	 * install yields an instance allowing no contact at all.
	 */
	@Override
	public ContactInstructions readContactInstructions() {

		boolean canContactMornings = prefs.getBoolean(ContactPrefs.CAN_CONTACT_MORNINGS, false);
		boolean canContactAfternoons = prefs.getBoolean(ContactPrefs.CAN_CONTACT_AFTERNOON, false);
		boolean canContactEvenings = prefs.getBoolean(ContactPrefs.CAN_CONTACT_EVENING, false);
		boolean canContactWeekends = prefs.getBoolean(ContactPrefs.CAN_CONTACT_WEEKEND, false);

		String crtCI = prefs.getString(ContactPrefs.CUSTOM_CONTACT_INSTRUCTIONS, null);
		boolean canContactAboutOtherDeals = prefs.getBoolean(ContactPrefs.CAN_CONTACT_ABT_OTHER_DEALS, false);

		return new ContactInstructions(canContactMornings, canContactAfternoons, canContactEvenings, canContactWeekends, crtCI, canContactAboutOtherDeals);
	}
}
