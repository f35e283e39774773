/*
 * Decodes an integer bit mask into parking agencies, an electric-charging flag and the accepted
 * payment methods.
 */
package com.renleto.core.data.extra;

import com.renleto.core.data.IGarage;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

public class Amenities implements Serializable {
    private static final long serialVersionUID = 4104689649357274541L;
    public final Set<IGarage.ParkingAgencies> parkingAgencies;
    public final boolean electricCharging;
    public final Set<IGarage.PaymentMethods> paymentMethods;

    public Amenities(final int encoded) {
        final EnumSet<IGarage.ParkingAgencies> agencies = EnumSet.noneOf(IGarage.ParkingAgencies.class);
        // Value 1 adds Self, 2 adds Valet and 16 sets charging. Value 32 means every payment
        // method, otherwise only Cash is accepted. For example, 19 (16+2+1) gives Self, Valet,
        // charging and Cash; other bits are ignored.
        if ((encoded & 1) == 1) {
            agencies.add(IGarage.ParkingAgencies.Self);
        }
        if ((encoded & 2) == 2) {
            agencies.add(IGarage.ParkingAgencies.Valet);
        }
        this.parkingAgencies = agencies;
        this.electricCharging = (encoded & 16) == 16;
        if ((encoded & 32) == 32) {
            this.paymentMethods = EnumSet.allOf(IGarage.PaymentMethods.class);
        } else  {
            this.paymentMethods = EnumSet.of(IGarage.PaymentMethods.Cash);
        }
    }
}
