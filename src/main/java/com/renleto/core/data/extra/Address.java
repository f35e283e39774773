/*
 * Immutable, serializable holder for an address line, a locality and a state. It builds a display
 * string from them and gives value equality over all three fields.
 */
package com.renleto.core.data.extra;

import java.io.Serializable;

public class Address implements Serializable {
    private static final long serialVersionUID = -151816335055404651L;
    public final String formattedAddress;
    public final String locality;
    public final String state;

    public Address(final String address, final String city, final String state) {
        this.formattedAddress = address;
        this.locality = city;
        this.state = state;
    }

    /**
     * With no formatted address, locality and state are joined by ", " and either may be absent.
     * Locality "Boston" with state "MA" gives "Boston, MA", a state alone gives "MA", and both
     * null give an empty string.
     */
    @Override public String toString() {
        String result;
        if (formattedAddress == null) {
            StringBuilder bldr = new StringBuilder();
            if (locality != null) {
                bldr.append(locality);
            }
            // The separator is added only when the builder already holds text, so a missing
            // locality never leaves a leading comma.
            if (bldr.length() > 0 && state != null) {
                bldr.append(", ");
            }
            if (state != null) {
                bldr.append(state);
            }
            result = bldr.toString();
        } else {
            // drop a trailing "Canada" or "United States" country name
            result = formattedAddress.replaceFirst(", (Canada|United States)", "");
        }
        // A non-null formatted address always takes priority. Only the first ", Canada" or ",
        // United States" match is removed, wherever it appears, so "1 Main St, Toronto, ON,
        // Canada" becomes "1 Main St, Toronto, ON".
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field contributes 0, matching equals, which treats two nulls as equal; since all
        // three fields feed both methods, equal addresses share a hash.
        result = prime * result + ((formattedAddress == null) ? 0 : formattedAddress.hashCode());
        result = prime * result + ((locality == null) ? 0 : locality.hashCode());
        result = prime * result + ((state == null) ? 0 : state.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Address other = (Address) obj;
        if (formattedAddress == null) {
            if (other.formattedAddress != null)
                return false;
        } else if (!formattedAddress.equals(other.formattedAddress))
            return false;
        if (locality == null) {
            if (other.locality != null)
                return false;
        } else if (!locality.equals(other.locality))
            return false;
        if (state == null) {
            if (other.state != null)
                return false;
        } else if (!state.equals(other.state))
            return false;
        return true;
    }

}
