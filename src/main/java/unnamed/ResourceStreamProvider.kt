package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName

import java.io.InputStream

/**
 * Opens the resource stream for the given package name.
 */
interface ResourceStreamProvider {
    /**
     * The result is nullable, so callers must handle the case where no stream is available for
     * fqName.
     */
    fun openStream(fqName: FqName): InputStream?
}
