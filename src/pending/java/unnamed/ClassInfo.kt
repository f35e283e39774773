/*
 * Describes a class for inspection: kind flags such as sealed, data, inline, abstract, interface
 * and enum, plus constructors, members, nested classes, supertypes and type parameters.
 */
package unnamed

interface ClassInfo : Annotatable, Nameable, MemberContainer {
	fun isInline(): Boolean
	/** Collection of constructors commonly used for instantiation of objects of this type. */
	fun getConstructors(): Collection<ClassConstructor>
	fun isSealed(): Boolean
	fun isData(): Boolean
	fun getCompanionObject(): ClassSourceKind?
	fun getNestedClasses(): Collection<Name>
	fun getSealedSubclasses(): Collection<MemberInfo>
	fun getMembers(): Collection<NamedItem2>
	fun getDeclaredMembers(): Collection<NamedItem2>
	fun getPackageDescriptor(): QualifiedName
	/**
	 * The return type is nullable, so callers must handle a class reported without a superclass.
	 */
	fun getSuperClass(): ClassInfo?
	fun getSupertypes(): Collection<EntryListSource>
	fun getTypeParameters(): Collection<StatefulItem>
	fun isAbstract(): Boolean
	fun isInterface(): Boolean
	fun isEnumClass(): Boolean
}
