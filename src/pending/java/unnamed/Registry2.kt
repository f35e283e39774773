/*
 * Keeps one list of registry entries shared through the companion; items returns a fresh copy on
 * each read.
 */
package unnamed

class Registry2 {

    companion object {
        val items: List<RegistryEntry>
            get() = entries.toList()

        private val entries: MutableList<RegistryEntry> = mutableListOf()
    }
}
