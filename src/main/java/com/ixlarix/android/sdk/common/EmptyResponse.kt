package com.ixlarix.android.sdk.common

/**
 * The success type of calls whose response body carries nothing the app reads; any body is discarded.
 */
class EmptyResponse
