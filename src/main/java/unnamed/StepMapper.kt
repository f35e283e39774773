/*
 * Converts a validation step model into a Step, wrapping its icon URL in an Icon.
 */
package unnamed

import com.ixlarix.android.sdk.validation.Icon
import com.ixlarix.android.sdk.validation.Step

class StepMapper : Mapper<ValidationStepModel, Step> {

    override fun map(model: ValidationStepModel): Step {
        return Step(model.instructions, Icon(model.iconUrl))
    }
}
