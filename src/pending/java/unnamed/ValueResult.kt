/*
 * Wraps one non-null value in a NonInstantiableBase subclass that adds no members.
 */
package unnamed

internal class ValueResult(
    private val value: Any
) : NonInstantiableBase()
