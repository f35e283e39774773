/*
 * Builds a Location filled with neutral values: empty strings and empty lists, false for the
 * single boolean, and freshly constructed RatingSummary, OnDemandIntegrations and LocationEmbedded
 * objects. The argument order must match the Location constructor's parameter order.
 */
package com.ixlarix.android.sdk.location

import com.ixlarix.android.sdk.location.internal.LocationEmbedded
import com.ixlarix.android.sdk.location.ondemand.OnDemandIntegrations

fun createDefaultLocation(): Location {
    return Location(
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        emptyList(),
        emptyList(),
        "",
        "",
        RatingSummary(),
        "",
        "",
        "",
        emptyList(),
        OnDemandIntegrations(),
        emptyList(),
        false,
        LocationEmbedded()
    )
}
