/*
 * Maps reflection classifiers and types to the KClass of their JVM erasure. A class erases to
 * itself, and a type parameter erases through one of its upper bounds. erasureOfType recurses back
 * into jvmErasure through the type's classifier. It relies on compiler-internal descriptor types,
 * which are reached through the suppressed visibility checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

val KClassifier.jvmErasure: KClass<*>
    get() {
        // A type parameter with no upper bounds yields null here, which becomes Any::class.
        return (when (this) {
            is KClass<*> -> this
            is KTypeParameter -> {
                val upperBounds = this.upperBounds
                // Prefer the first bound that is a class other than an interface or annotation
                (upperBounds.find {
                    // The cast to KTypeImpl throws ClassCastException for a bound of any other
                    // KType implementation.
                    val classifier = (it as KTypeImpl).type.constructor.declarationDescriptor as? ClassDescriptor
                    classifier != null && classifier.kind != ClassKind.INTERFACE && classifier.kind != ClassKind.ANNOTATION_CLASS
                } ?: upperBounds.firstOrNull())?.erasureOfType()
            }
            else -> throw MessageError("Cannot calculate JVM erasure for type: $this")
        } ?: Any::class)
    }

fun KType.erasureOfType(): KClass<*> {
    val classifier = classifier

    // A type whose classifier is null cannot be erased and throws MessageError.
    return classifier?.jvmErasure ?: throw MessageError("Cannot calculate JVM erasure for type: $this")
}
