/*
 * Exposes one shared BuiltIns instance; its init builds the built-ins module with the flag true,
 * and its function filter accepts every function.
 */
package unnamed

internal class FallbackBuiltIns private constructor() :
    BuiltIns(StorageManager("FallbackBuiltIns")) {
    companion object {
        val instance: BuiltIns = FallbackBuiltIns()
    }

    init {
        createBuiltInsModule(true)
    }

    override fun getFunctionFilter(): FunctionFilter.AcceptAll {
        return FunctionFilter.AcceptAll
    }
}
