package unnamed

/**
 * Builds a reflected function for this lambda from the Kotlin metadata of its class,
 * or returns null when there is no metadata or no function can be loaded from it.
 */
fun <R> Function<R>.reflect(): ResultFunction<R>? {
    return javaClass.getAnnotation(Metadata::class.java)?.let { m ->
        val data = m.data1.takeIf { s -> s.isNotEmpty() }
        data?.let { d ->
            val (nameResolver, proto) = DecodeUtils.decodeData(d, m.data2)
            ReflectionDescriptors.load(
                javaClass,
                proto,
                nameResolver,
                TypeTableLookup(proto.typeTable),
                ReflectionOrigin(m.metadataVersion, m.extraInt and 0x8 != 0),
                LoadFunctionReference
            )?.let { descriptor ->
                @Suppress("UNCHECKED_CAST")
                ResultFunctionImpl(EmptyContainer, descriptor) as ResultFunction<R>
            }
        }
    }
}
