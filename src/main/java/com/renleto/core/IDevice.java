/*
 * Contract for supplying a device identifier string to injected callers.
 */
package com.renleto.core;

public interface IDevice {
	public String getDeviceId();

}
