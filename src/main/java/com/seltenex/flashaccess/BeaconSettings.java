/*
 * Turns a digit string into a distance: the first character is read as tenths and multiplied by
 * the last two characters read as an integer.
 */
package com.seltenex.flashaccess;

import androidx.annotation.Keep;

@Keep
public class BeaconSettings {
    public Double mDistance;

    public BeaconSettings(String strDistance) {
        // For "512", 0.5 times 12 gives 6.0; a trailing "00" is changed to 1, so "500" gives 0.5.
        double parseDouble = Double.parseDouble("." + strDistance.substring(0, 1));
        int parseInt = Integer.parseInt(strDistance.substring(strDistance.length() - 2));
        if (parseInt == 0) {
            parseInt = 1;
        }
        this.mDistance = Double.valueOf(parseDouble * parseInt);
    }

    public Double getDistance() {
        return this.mDistance;
    }
}
