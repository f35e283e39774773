/*
 * A deep link failure whose message names the query parameter that was missing.
 */
package com.eldezo.driverApp.core.deeplink

class MissingDeepLinkParamException(missingKey: String) :
    InvalidDeepLinkException("DeepLink missing `$missingKey` parameter")
