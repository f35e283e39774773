/*
 * Optional max and min bounds, both null by default, held per key in a lane.
 */
package io.belrirel.sdk.cache.models

data class BeaconRange(
    val max: Int? = null,
    val min: Int? = null
)
