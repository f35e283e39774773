/*
 * Callback that receives either a string result on success or a string on failure.
 */
package unnamed

interface StringCallback {
    fun onSuccess(result: String)
    fun onFailure(error: String)
}
