/*
 * Signals an unsupported or malformed deep link, and the Uri constructor puts the link's authority
 * into the message.
 */
package com.eldezo.driverApp.core.deeplink

import android.net.Uri

open class InvalidDeepLinkException(message: String = "Invalid DeepLink") :
    RuntimeException(message) {
    constructor(uri: Uri) : this("Unsupported DeepLink Path ${uri.authority}")
}
