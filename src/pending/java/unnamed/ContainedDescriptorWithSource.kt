/*
 * Adds a SourceElement source property to d_2.
 */
package unnamed

interface ContainedDescriptorWithSource : kotlin.reflect.jvm.internal.impl.descriptors.d_2 {
    val source: SourceElement
}
