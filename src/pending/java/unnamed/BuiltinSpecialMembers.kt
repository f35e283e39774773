/*
 * Holds a fixed table, built once in init, from qualified builtin member names to the names they
 * take on the JVM. The table covers enum name and ordinal, collection and map size, char sequence
 * length, and map keys, values and entries. A reverse index lists the short names that map to each
 * JVM name. builtinKeys and jvmNames are computed from the table, so they must stay declared below
 * init.
 */
package unnamed

object BuiltinSpecialMembers {

    val jvmNameMap: Map<FqName, Name>

    // JVM name -> short names of the builtin members that map to it
    private val reverseNameMap: Map<Name, List<Name>>

    init {
        val enumName = StandardNames.FqNames._enum
        val mapName = StandardNames.FqNames.map
        val identityMap = mapOf(
            FqNameFactory.childSafe(enumName, "name") to Name.identifier("name"),
            FqNameFactory.childSafe(enumName, "ordinal") to Name.identifier("ordinal"),
            FqNameFactory.child(StandardNames.FqNames.collection, "size") to Name.identifier("size"),
            FqNameFactory.child(mapName, "size") to Name.identifier("size"),
            FqNameFactory.childSafe(StandardNames.FqNames.charSequence, "length") to Name.identifier("length"),
            FqNameFactory.child(mapName, "keys") to Name.identifier("keySet"),
            FqNameFactory.child(mapName, "values") to Name.identifier("values"),
            FqNameFactory.child(mapName, "entries") to Name.identifier("entrySet")
        )

        jvmNameMap = identityMap

        // Groups by the mapped name and keeps duplicates. For example, keys maps to keySet, giving
        // keySet to [keys], while collection and map size both map to size, giving size to [size,
        // size].
        reverseNameMap = identityMap.entries
            .map { (kotlinFqName, realName) -> kotlinFqName.shortName() to realName }
            .groupBy({ it.second }, { it.first })

    }

    val builtinKeys = jvmNameMap.keys

    /**
     * Holds the short names of the keys, such as keys and entries, rather than mapped values such
     * as keySet.
     */
    val jvmNames = builtinKeys.map { it.shortName() }.toSet()

    /**
     * Returns an empty list for any name that no member maps to.
     */
    fun getAlternativeNames(name1: Name): List<Name> = reverseNameMap[name1] ?: emptyList()
}
