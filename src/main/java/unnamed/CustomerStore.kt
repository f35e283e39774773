package unnamed

/**
 * Keeps the monthly parker's customer id once their phone is confirmed.
 */
interface CustomerStore {
    fun hasCustomerId(): Boolean
    fun saveCustomerId(customerId: String)
    fun getCustomerId(): String?
}
