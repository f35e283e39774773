/*
 * Unchecked exception for a missing default payment method, carrying only a message.
 */
package com.eldezo.driverApp.data.repository.exceptions

class NoDefaultPaymentMethodException(message: String): RuntimeException(message)
