/*
 * Declares an exception type for Saasquatch errors, carrying only a message.
 */
package com.eldezo.driverApp.utils.exceptions

class SaasquatchException(message: String): Exception(message)
