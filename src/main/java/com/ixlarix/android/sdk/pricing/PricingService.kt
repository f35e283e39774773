/*
 * Public entry point for fetching one Pricing by id. Because its constructor is internal, only
 * code in this module can create it with its internal service.
 */
package com.ixlarix.android.sdk.pricing

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.pricing.internal.InternalPricingService

class PricingService internal constructor(
  private val internalPricingService: InternalPricingService
) {

  /**
   * Suspends until the internal call finishes and returns its response unchanged, holding either
   * the Pricing or an ApiError.
   */
  suspend fun getPricing(pricingId: Long): NetworkResponse<Pricing, ApiError> =
      internalPricingService.getPricing(pricingId)
}
