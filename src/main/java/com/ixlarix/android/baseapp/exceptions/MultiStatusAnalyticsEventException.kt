/*
 * Message-only exception named for multi-status analytics events.
 */
package com.ixlarix.android.baseapp.exceptions

class MultiStatusAnalyticsEventException(message: String) : Exception(message)
