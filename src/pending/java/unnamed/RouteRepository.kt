/*
 * Looks up routes by class name or ClassId, and checks whether one exists.
 */
package unnamed

interface RouteRepository {

    fun findRoutesFor(className: ClassName): Collection<ClassDescriptor>

    fun findRoute(classId: ClassId): ClassDescriptor?

    fun hasRouteFor(className: ClassName, argumentName: ArgumentName): Boolean
}
