/*
 * A sealed base whose private constructor admits only subclasses nested inside it.
 */
package unnamed

sealed class NonInstantiableBase private constructor()
