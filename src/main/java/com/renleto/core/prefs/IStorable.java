package com.renleto.core.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Defines store & retrieve capabilities of the actor
 */
public interface IStorable {

	/**
	 * Store this actor into the underlying preference storage
	 * @param prefs
	 */
	public void write(SharedPreferences prefs);

	/**
	 * Captures this object's state for a Bundle that fromInstanceState can restore.
	 */
	public Bundle toInstanceState();

	public IStorable fromInstanceState(Bundle bundle);
}
