/*
 * Names an experiment with its settings display name, default option and option list.
 */
package unnamed

data class Experiment(val name: String, val devSettingsDisplayName: String, val defaultOption: String,
                      val options: List<String>) {
    companion object
}
