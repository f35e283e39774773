package unnamed

/**
 * The same index supplies both the qualified name and its local flag.
 */
fun NameResolver.getClassIdAt(index: Int): ClassId =
    ClassId.fromString(getQualifiedClassName(index), isLocalClassName(index))

fun NameResolver.getNameAt(index: Int): Name =
    Name.guessByFirstCharacter(getString(index))
