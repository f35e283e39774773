/*
 * Holds a token, its created and expiry times, and two strings.
 */
package unnamed

interface PreferenceStore {
    var token: String
    var createdAt: Long
    var expiresAt: Long
    var name: String
    var label: String
}
