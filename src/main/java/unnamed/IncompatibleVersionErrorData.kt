/*
 * Holds an actual and an expected version of type T together with a file path and a ClassId.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.ClassId

data class IncompatibleVersionErrorData<T>(
    private val actualVersion: T,
    private val expectedVersion: T,
    private val filePath: String,
    private val classId: ClassId
)
