package unnamed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random source backed by the current thread's [ThreadLocalRandom].
 */
class JavaRandomProvider : RandomNumberSource() {
    /**
     * The instance belongs to the calling thread. Fetch it per use and don't hand it to other
     * threads.
     */
    override fun random(): Random = ThreadLocalRandom.current()
}
