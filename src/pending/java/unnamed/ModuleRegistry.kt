/*
 * Keeps one ModuleInstance for each class loader, holding both the loader key and the module
 * weakly so neither is pinned in memory.
 */
package unnamed

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

private val moduleCache: ConcurrentMap<WeakClassLoaderKey, WeakReference<ModuleInstance>> =
    ConcurrentHashMap()

public fun Class<*>.getOrCreateModule(): ModuleInstance {
    val classLoader = ClassLoaders.getClassLoader(this)
    val weakKey = WeakClassLoaderKey(classLoader)

    val weakReference = moduleCache[weakKey]
    if (weakReference != null) {
        // A cleared reference is removed only if it is still the mapped value, leaving a newer
        // entry alone.
        weakReference.get()?.let { return it }
        moduleCache.remove(weakKey, weakReference)
    }

    val module = ModuleInstance.createModule(classLoader)
    try {
        while (true) {
            // If another thread stored a live module first, that module is returned and this one
            // is discarded.
            val existingReference = moduleCache.putIfAbsent(weakKey, WeakReference(module)) ?: return module
            existingReference.get()?.let { return it }
            moduleCache.remove(weakKey, existingReference)
        }
    } finally {
        // Runs on every return path.
        weakKey.release(null)
    }
}
