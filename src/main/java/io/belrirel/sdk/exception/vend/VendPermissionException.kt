/*
 * Vend failure for a missing permission, with caller-supplied message.
 */
package io.belrirel.sdk.exception.vend

class VendPermissionException(message: String?) : VendException(message)
