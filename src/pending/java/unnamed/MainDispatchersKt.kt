/*
 * Wraps main dispatcher creation so that while diagnosticsEnabled is true, a factory failure
 * returns a MissingMainDispatcher holding the error and a hint instead of throwing.
 */
package unnamed

import kotlinx.coroutines.internal.MainDispatcherFactory

private val diagnosticsEnabled: Boolean = true

private fun createDiagnostic(diagnosticException: Throwable? = null, hint: String? = null): MissingMainDispatcher {
    if (diagnosticsEnabled) {
        return MissingMainDispatcher(diagnosticException, hint)
    } else {
        // With diagnostics off, the original error is rethrown, or the missing-module
        // IllegalStateException when there is no error.
        if (diagnosticException == null) {
            missingMainDispatcher()
        }
        throw diagnosticException
    }
}

fun missingMainDispatcher(): Nothing {
    throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
}

fun MainDispatcherFactory.createMainDispatcher(allFactories: List<MainDispatcherFactory>): MainDispatcher {
    try {
        val dispatcher = createDispatcher(allFactories)
        return dispatcher
    } catch (e: Throwable) {
        // Catches any Throwable from createDispatcher; hintOnError supplies the hint.
        return createDiagnostic(e, hintOnError())
    }
}
