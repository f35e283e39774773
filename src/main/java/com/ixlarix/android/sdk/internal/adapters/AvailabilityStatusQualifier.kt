package com.ixlarix.android.sdk.internal.adapters

import com.squareup.moshi.JsonQualifier

/**
 * Marks properties converted by AvailabilityStatusAdapter; runtime retention lets Moshi see it.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AvailabilityStatusQualifier
