/*
 * Each call to create returns a new DefaultScope.
 */
package unnamed

internal class ScopeFactory {
    fun create(): Scope {
        return DefaultScope()
    }
}
