/*
 * Provides a built-ins set under the module name "DefaultBuiltIns" and one shared default
 * instance.
 */
package unnamed

public class DefaultBuiltIns(canReturnSpecializedPrimitives: Boolean = true) :
    BuiltIns(ModuleName("DefaultBuiltIns")) {
    init {
        if (canReturnSpecializedPrimitives) {
            // initialize(false) runs only when the flag is true, which is the default.
            initialize(false)
        }
    }

    public companion object {
        /**
         * Created with the default flag when the companion is first used. defaultInstance always
         * returns this object.
         */
        private val sharedInstance: DefaultBuiltIns = DefaultBuiltIns()

        @JvmStatic
        val defaultInstance: DefaultBuiltIns
            get() = sharedInstance
    }
}
