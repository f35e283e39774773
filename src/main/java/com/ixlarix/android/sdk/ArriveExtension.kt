package com.ixlarix.android.sdk

/**
 * An add-on registered through [ArriveConfig.Builder.addExtension]; [Arrive.initialize] initializes
 * each one in the order of addition.
 */
interface ArriveExtension {
    fun initialize()
}
