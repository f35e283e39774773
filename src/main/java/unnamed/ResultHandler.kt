/*
 * Callback pair that receives either an untyped success value or an error.
 */
package unnamed

interface ResultHandler {
    fun onSuccess(successObject: Any?)
    fun onError(error: Any?)
}
