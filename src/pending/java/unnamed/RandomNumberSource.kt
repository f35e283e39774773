/*
 * Each count is a fresh random int from the subclass's Random, so counts may be negative.
 */
package unnamed

import java.util.Random

abstract class RandomNumberSource : Counter() {

    abstract fun random(): Random

    override fun getCount(): Int {
        return random().nextInt()
    }
}
