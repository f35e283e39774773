/*
 * Keeps one customer id in private shared preferences, and treats a blank stored value the same as
 * having none.
 */
package unnamed

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

class FlashCustomerStore(context: Context) : CustomerStore {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("pref_flash_monthly", MODE_PRIVATE)

    override fun hasCustomerId(): Boolean {
        return !preferences.getString("flash_customer_id", "").isNullOrBlank()
    }

    override fun saveCustomerId(customerId: String) {
        preferences.edit().putString("flash_customer_id", customerId).apply()
    }

    override fun getCustomerId(): String? {
        // A missing or blank stored id comes back as null, so callers only ever get a non-blank id
        // or null.
        return preferences.getString("flash_customer_id", "")?.ifBlank { null }
    }
}
