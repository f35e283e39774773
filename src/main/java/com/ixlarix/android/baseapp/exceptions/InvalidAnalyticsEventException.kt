/*
 * Message-only exception named for invalid analytics events.
 */
package com.ixlarix.android.baseapp.exceptions

class InvalidAnalyticsEventException(message: String) : Exception(message)
