/*
 * A wrapper that always reports nullable; replaceDelegate rewraps, so the flag persists.
 */
package unnamed

private class DelegatingSimpleType(delegate: ServiceCategory) : DelegatedSimpleType(delegate) {

    override fun replaceDelegate(delegate: ServiceCategory) = DelegatingSimpleType(delegate)

    override val isMarkedNullable: Boolean
        get() = true
}
