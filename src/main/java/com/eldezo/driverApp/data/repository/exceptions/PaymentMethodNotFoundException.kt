/*
 * Unchecked exception for a payment method that cannot be found, carrying only a message.
 */
package com.eldezo.driverApp.data.repository.exceptions

class PaymentMethodNotFoundException(message: String) : RuntimeException(message)
