/*
 * Bundles a name resolver, class proto, metadata version and source element into one value.
 */
package unnamed

data class ClassData(
    val nameResolver: NameResolver,
    val classProto: ClassProto,
    val metadataVersion: Version2,
    val sourceElement: SourceElement
)
