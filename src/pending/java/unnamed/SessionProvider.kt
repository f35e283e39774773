/*
 * Anything that exposes a Session3 through a read-only session property.
 */
package unnamed

interface SessionProvider {
    val session: Session3
}
