/*
 * Supplies one shared BuiltInsProvider, found through java.util.ServiceLoader under this
 * interface's class loader. The first registered implementation wins. If none is registered,
 * getInstance throws IllegalStateException.
 */
package unnamed

import java.util.ServiceLoader
import kotlin.LazyThreadSafetyMode.PUBLICATION

public interface BuiltInsProvider {
    public fun createPackageProvider(
        router: StorageManager,
        nameNext: ServiceProvider,
        classDescriptors: Iterable<RouteRepository>,
        canParameters: FunctionFilter,
        nameAugmented: ClassMembersProvider,
        location: Boolean,
    ): PackageFragmentProvider2

    public companion object BuiltInsProviderHolder {
        /**
         * PUBLICATION lets racing threads each run the lookup, but all of them see the first
         * stored result.
         */
        private val instance: Lazy<BuiltInsProvider> = lazy(PUBLICATION) {
            ServiceLoader.load(
                BuiltInsProvider::class.java,
                BuiltInsProvider::class.java.classLoader
            ).firstOrNull() ?: throw IllegalStateException(
                "No BuiltInsLoader implementation was found. " +
                        "Please ensure that the META-INF/services/ is not stripped from your application and " +
                        "that the Java virtual machine is not running under a security manager"
            )
        }

        public fun getInstance(): BuiltInsProvider = instance.value
    }
}
