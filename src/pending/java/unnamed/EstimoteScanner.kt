/*
 * Declares an interface combining three others that also exposes its containing ClassInfo.
 */
package unnamed

interface EstimoteScanner : DeviceSource, Nameable, NamedDeclaration {
    val containingClass: ClassInfo
}
