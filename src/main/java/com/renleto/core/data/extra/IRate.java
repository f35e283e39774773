/*
 * Read-only accessors for a rate's bounds, its nominal value, and its missing-rate code and
 * reason.
 */
package com.renleto.core.data.extra;

public interface IRate {
    Double getMaxRate();

    Double getMinRate();

    Double getNominalRate();

    Double getMissingRateCode();

    String getMissingRateReason();
}
