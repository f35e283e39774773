/*
 * Map display modes; each mode reports whether it draws facilities and whether it draws street
 * parking, and AllParking draws both.
 */
package com.renleto.core.enums;

public enum MapMode {
    Garages, Streets, AllParking;

    public boolean displaysFacilities() {
        switch (this) {
            case Garages:
                return true;
            case Streets:
                return false;
            case AllParking:
                return true;
            default:
                // Unreachable with the three constants; a new constant needs a case in both
                // switches or it throws here.
                throw new IllegalStateException("unhandled case");
        }
    }

    public boolean displaysStreetParking() {
        switch (this) {
            case Garages:
                return false;
            case Streets:
                return true;
            case AllParking:
                return true;
            default:
                throw new IllegalStateException("unhandled case");
        }
    }
}
