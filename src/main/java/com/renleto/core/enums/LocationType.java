/*
 * Location kind: airport or city.
 */
package com.renleto.core.enums;

public enum LocationType {
    Airport,
    City
}
