/*
 * Declares how annotations, as values of type A, and property constants, as values of type C, are
 * loaded from protobuf messages that describe declarations. Most lookups take a ProtoContainer for
 * the owning declaration; the type and type-parameter lookups take a NameResolver instead.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite

interface AnnotationAndConstantLoader<A : Any, C : Any> {
    fun loadClassAnnotations(container: ProtoContainer.Class): List<A>
    fun loadCallableAnnotations(container: ProtoContainer, proto: MessageLite, kind: AnnotatedCallableKind): List<A>
    fun loadFunctionAnnotations(container: ProtoContainer, proto: FunctionProto): List<A>
    fun loadPropertyGetterAnnotations(container: ProtoContainer, proto: PropertyProto): List<A>
    fun loadPropertySetterAnnotations(container: ProtoContainer, proto: PropertyProto): List<A>
    /**
     * parameterIndex identifies which value parameter of callableProto is meant.
     */
    fun loadValueParameterAnnotations(
        container: ProtoContainer,
        callableProto: MessageLite,
        kind: AnnotatedCallableKind,
        parameterIndex: Int,
        proto: ValueParameterProto
    ): List<A>
    fun loadReceiverParameterAnnotations(
        container: ProtoContainer,
        proto: MessageLite,
        kind: AnnotatedCallableKind
    ): List<A>
    fun loadTypeAnnotations(type: TypeProto, nameResolver: NameResolver): List<A>
    fun loadTypeParameterAnnotations(
        proto: TypeParameterProto,
        nameResolver: NameResolver): List<A>
    /**
     * A null result means no constant is returned.
     */
    fun loadPropertyConstant(container: ProtoContainer, proto: PropertyProto, expectedType: ServiceItem): C?
}
