package unnamed

import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Abstraction for cookie persistence.
 *
 * Default implementation ([DEFAULT]) does nothing: both save and load are no-ops.
 */
public interface CookieStore {
    /**
     * Persist cookies received from [url]
     *
     * @param url The URL the cookies are associated with
     * @param cookies The cookies to store
     */
    public fun saveCookies(url: HttpUrl, cookies: List<Cookie>)

    /**
     * Retrieve cookies to attach to a matching request for [url]
     *
     * @param url Target request url
     * @return Cookies considered valid for this URL
     */
    public fun loadCookies(url: HttpUrl): List<Cookie>

    public companion object {
        /**
         * A no-operation cookie store
         *
         * This default implementation:
         * - Ignores all saved cookies
         * - Returns an empty list on [loadCookies]
         */
        @JvmField
        public val DEFAULT: CookieStore = NoOpCookieStore()

        // Stateless, so the single DEFAULT instance can be shared by every caller.
        private class NoOpCookieStore : CookieStore {
            override fun saveCookies(url: HttpUrl, cookies: List<Cookie>) {
                // NO-OP No persistence
            }

            // Returns a new empty list on every call, whatever was saved, so requests never carry
            // stored cookies.
            override fun loadCookies(url: HttpUrl): List<Cookie> = emptyList()
        }
    }
}
