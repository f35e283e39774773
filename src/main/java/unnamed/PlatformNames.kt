/*
 * Holds the qualified name kotlin.internal.PlatformDependent as a shared FqName constant.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName

val platformDependent: FqName = FqName("kotlin.internal.PlatformDependent")
