package unnamed

import com.ixlarix.android.sdk.validation.Step

/** A server validation step as the gate screens show it: its instructions and its icon's address. */
class ValidationStepModelMapper : Mapper<Step, ValidationStepModel> {
    override fun map(model: Step) = ValidationStepModel(model.instructions, model.icon.path)
}

typealias StepToValidationStepMapper = ValidationStepModelMapper
