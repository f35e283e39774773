/*
 * Lane of a garage with its gateway ID and public key, an entry flag and named beacon ranges, all
 * nullable.
 */
package io.belrirel.sdk.cache.models

data class Lane(
    val gatewayID: String? = null,
    val gatewayPublicKey: String? = null,
    val isEntry: Boolean? = null,
    val ranges: Map<String, BeaconRange>? = null
)
