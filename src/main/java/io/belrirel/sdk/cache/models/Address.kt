/*
 * Postal address of a garage; every part is optional and defaults to null.
 */
package io.belrirel.sdk.cache.models

data class Address(
    val street: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zip: String? = null,
    val country: String? = null
)
