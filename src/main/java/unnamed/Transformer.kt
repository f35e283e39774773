/*
 * Declares a function-typed interface from P to R with no added members.
 */
package unnamed

interface Transformer<P, R> : (P) -> R {
}
