/*
 * Enumerates expense providers: EXPENSIFY, or UNKNOWN for anything else.
 */
package driverapp.eldezo.com.core.util

enum class ExpenseProvider {
    EXPENSIFY,
    UNKNOWN
}
