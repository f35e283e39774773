/*
 * Extension hook on the OkHttp builder that leaves the builder unchanged.
 */
package unnamed

import okhttp3.OkHttpClient

internal fun OkHttpClient.Builder.configure(configurationManager: ConfigurationManager) {
}
