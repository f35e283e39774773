/*
 * Gives a javax.inject Provider of V its own name, adding no members.
 */
package unnamed

import javax.inject.Provider

interface ValueProvider<V> : Provider<V>
