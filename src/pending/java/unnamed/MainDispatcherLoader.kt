/*
 * Chooses the main coroutine dispatcher once, when the object initializes. Factories come from
 * ServiceLoaderHelper.loadFast, or from the standard ServiceLoader when that system property is
 * false. The factory with the highest loadPriority creates the dispatcher.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import java.util.ServiceLoader
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

internal object MainDispatcherLoader {

    /**
     * This must stay above dispatcher, because properties initialize in order and loading reads
     * this flag.
     */
    private val FAST_SERVICE_LOADER_ENABLED = systemBoolean("kotlinx.coroutines.fast.service.loader", true)

    @JvmField
    val dispatcher: MainCoroutineDispatcher = loadMainDispatcher()

    private fun loadMainDispatcher(): MainCoroutineDispatcher {
        return try {
            val factories = if (FAST_SERVICE_LOADER_ENABLED) {
                ServiceLoaderHelper.loadFast()
            } else {
                ServiceLoader.load(
                    MainDispatcherFactory::class.java,
                    MainDispatcherFactory::class.java.classLoader
                ).iterator().asSequence().toList()
            }
            // An empty factory list or a null result falls back to createMissingDispatcher.
            @Suppress("ConstantConditionIf")
            factories.maxByOrNull { it.loadPriority }?.tryCreateDispatcher(factories)
                ?: createMissingDispatcher()
        } catch (e: Throwable) {
            // Service loader can throw an exception as well
            createMissingDispatcher(e)
        }
    }
}
