package unnamed

import java.io.Serializable

abstract class Counter {
    abstract fun getCount(): Int

    /**
     * Default instance that delegates to the shared counter.
     */
    companion object DefaultCounter : Counter(), Serializable {
        /**
         * Created once when the companion is initialised, and every getCount call reads that one
         * instance.
         */
        private val shared = CounterFactory.instance.create()

        override fun getCount(): Int = shared.getCount()
    }
}
