/*
 * Resolves a class ID to class data. It looks up the compiled Kotlin class through the finder,
 * then hands it to the descriptor resolver.
 */
package unnamed

class DeserializedClassResolver(
        private val kotlinClassFinder: KotlinClassFinder,
        private val deserializedDescriptorResolver: DeserializedDescriptorResolver
): ClassResolver2 {

    override fun findClass(classId: ClassId): ClassData? {
        // Returns null when the finder has no class for this ID.
        val kotlinJvmBinaryClass: KotlinJvmBinaryClass =
                KotlinClassFinderUtil.findClass(kotlinClassFinder, classId)
                        ?: return null
        // Checks that the found class carries the requested ID; this only runs when JVM assertions
        // are enabled.
        assert(kotlinJvmBinaryClass.classId == classId)
        return this.deserializedDescriptorResolver.resolveClassData(kotlinJvmBinaryClass)
    }
}
