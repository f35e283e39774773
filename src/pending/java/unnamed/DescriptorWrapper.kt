/*
 * Keeps a ClassDescriptor2 privately inside a NonInstantiableBase subclass.
 */
package unnamed

class DescriptorWrapper(private val descriptor: ClassDescriptor2) : NonInstantiableBase()
