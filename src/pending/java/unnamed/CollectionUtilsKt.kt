/*
 * union merges two collections into an ordered set without duplicates. filterKnownScopes drops
 * null scopes and MemberScope.Empty.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.utils.SmartList

fun <T> union(c1: Collection<T>?, c2: Collection<T>): Collection<T>? {
    // The inputs are returned as they are when c2 is empty or c1 is null.
    if (c2.isEmpty()) return c1
    if (c1 == null) return c2

    // A LinkedHashSet c1 is mutated in place and returned; any other collection is copied first.
    val result = if (c1 is LinkedHashSet<T>) c1 else LinkedHashSet(c1)
    result.addAll(c2)

    return result
}

internal fun filterKnownScopes(scopes: Iterable<MemberScope?>): SmartList<MemberScope> {
    val result = SmartList<MemberScope>()
    for (scope in scopes) {
        if (scope != null && scope !== MemberScope.Empty) result.add(scope)
    }
    return result
}
