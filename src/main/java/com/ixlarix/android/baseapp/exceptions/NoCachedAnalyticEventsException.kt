package com.ixlarix.android.baseapp.exceptions

/**
 * There were no cached analytics events to send.
 */
class NoCachedAnalyticEventsException : Exception("No cached analytics events")
