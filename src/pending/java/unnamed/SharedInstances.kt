package unnamed

/**
 * Creates two registrars on first access to the object. Only the private second one is passed to
 * Registries.Registrar.register.
 */
object SharedInstances {
    val primaryInstance = Registries.Registrar.create()
    private val secondaryInstance = Registries.Registrar.create().apply { Registries.Registrar.register(this) }
}
