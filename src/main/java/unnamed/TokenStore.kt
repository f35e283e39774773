/*
 * Holds one nullable token for the whole process, readable and writable from anywhere.
 */
package unnamed

object TokenStore {
    var token: String? = null
}
