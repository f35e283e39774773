/*
 * Wraps a ClassLoader in a weak reference so the key does not keep it alive, and bases hashing and
 * equality on loader identity.
 */
package unnamed

import java.lang.ref.WeakReference

/**
 * To avoid holding onto ClassLoaders, we use weak references.
 */
private class WeakClassLoaderKey(classLoader: ClassLoader) {
	private val classLoaderRef = WeakReference<ClassLoader?>(classLoader)
	/**
	 * Captured once, so the hash stays the same after the loader is collected.
	 */
	private val identityHash = System.identityHashCode(classLoader)

	override fun equals(other: Any?): Boolean {
		return other is WeakClassLoaderKey && classLoaderRef.get() === other.classLoaderRef.get()
	}

	override fun hashCode(): Int {
		return identityHash
	}

	override fun toString(): String {
		return (classLoaderRef.get()?.toString() ?: "<null>")
	}

	@Suppress("UNUSED_PARAMETER")
	fun release(classLoader: ClassLoader) {
		// Noop
	}
}
