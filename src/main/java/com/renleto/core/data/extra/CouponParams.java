/*
 * Serializable request carrying the email to send a coupon to.
 */
package com.renleto.core.data.extra;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponParams implements Serializable {
    private static final long serialVersionUID = -5485665479515055483L;
    public final String email;

    public CouponParams(final String email) {
        this.email = email;
    }

    /**
     * Always returns a new, empty list; no field, the email included, is checked here.
     */
    @SuppressWarnings("unused") public List<String> validate() {
        final List<String> errors = new ArrayList<>();
        return errors;
    }

}
