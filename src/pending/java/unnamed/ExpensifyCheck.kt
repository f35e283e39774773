/*
 * Reports whether the service model's expense provider is EXPENSIFY.
 */
package unnamed

import driverapp.eldezo.com.core.util.ExpenseProvider

fun AuthorizedServiceModel.isExpensify(): Boolean {
    val expenseProvider = provider()
    return expenseProvider == ExpenseProvider.EXPENSIFY
}
