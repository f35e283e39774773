/*
 * Derives flags from a LocationModel's validations, where each hasOption property reads the
 * enabled flag of one validation option. hasAnyOption is true when any of options C through H is
 * enabled.
 */
package unnamed

fun LocationModel.hasAnyOffer(): Boolean =
    hasOptionD || hasOptionC || hasOptionE

fun LocationModel.offersFor(): List<ValidationStepModel> =
    when {
        hasOptionD -> validations.validationOptionD.steps
        hasOptionC -> validations.validationOptionC.steps
        hasOptionE -> validations.validationOptionE.steps
        else -> emptyList()
    }

val LocationModel.hasOptionC: Boolean
    get() = validations.validationOptionC.enabled

val LocationModel.hasOptionD: Boolean
    get() = validations.validationOptionD.enabled

val LocationModel.hasOptionE: Boolean
    get() = validations.validationOptionE.enabled

val LocationModel.hasOptionF: Boolean
    get() = validations.validationOptionF.enabled

val LocationModel.hasOptionG: Boolean
    get() = validations.validationOptionG.enabled

val LocationModel.hasOptionH: Boolean
    get() = validations.validationOptionH.enabled

val LocationModel.hasAnyOption: Boolean
    get() = hasOptionH || hasOptionF || hasAnyOffer() || hasOptionG
