/*
 * Extension helpers that turn NameResolver table indices into a ClassId or a Name.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver

/**
 * The local-class flag comes from the same index, so ClassId knows whether the qualified name is
 * local.
 */
fun NameResolver.getClassIdAt(index: Int): ClassId =
    ClassId.fromString(getQualifiedClassName(index), isLocalClassName(index))

fun NameResolver.getNameAt(index: Int): Name =
    Name.guessByFirstCharacter(getString(index))
