package unnamed

/**
 * The user's cohort in each A/B experiment (ExperimentCohortStore keeps them on the device).
 */
interface Configurable {
    fun getCohort(experiment: Experiment, isDebugMode: Boolean): String
    fun setCohort(experiment: Experiment, cohortName: String, isDebugMode: Boolean)
}

/** The A/B experiments' cohorts, under the name the view models use. */
typealias AbTestRepository = Configurable
