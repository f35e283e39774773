/*
 * Supplies a JavaRandomProvider, typed as a Counter, on each createComponent call.
 */
package unnamed

open class DefaultComponentProvider : ComponentProviderBase() {

    override fun createComponent(): Counter {
        return JavaRandomProvider()
    }
}
