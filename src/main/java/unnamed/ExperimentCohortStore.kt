/*
 * Keeps experiment cohort names in shared preferences, keyed by experiment name.
 */
package unnamed

import android.content.Context

class ExperimentCohortStore(context: Context) : AbTestPreferences(context) {
    override fun getCohort(experiment: Experiment, isDebugMode: Boolean): String {
        // Falls back to the experiment's default option when nothing is stored.
        return preferences.getString(experiment.name, experiment.defaultOption) ?: experiment.defaultOption
    }

    override fun setCohort(experiment: Experiment, cohortName: String, isDebugMode: Boolean) {
        // Writes are skipped in debug mode, while reads ignore the flag.
        if (!isDebugMode) {
            preferences.edit().putString(experiment.name, cohortName).apply()
        }
    }
}
