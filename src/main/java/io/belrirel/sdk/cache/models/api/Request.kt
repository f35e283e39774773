/*
 * Marker interface with no members, shared as a common request type.
 */
package io.belrirel.sdk.cache.models.api

interface Request
