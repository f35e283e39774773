/*
 * Converts an SDK on-demand integration into an IntegrationConfig, mapping its validation steps as
 * a list and enabling it only when both the model and the static feature flag allow.
 */
package unnamed

import com.ixlarix.android.sdk.location.ondemand.OnDemandIntegration

internal class OnDemandIntegrationMapper(
        private val stepToValidationStepMapper: StepToValidationStepMapper,
        private val staticFeatureFlags: FeatureFlags,
) : Mapper<OnDemandIntegration, IntegrationConfig>{

        override fun map(model: OnDemandIntegration): IntegrationConfig =
                IntegrationConfig(
                        isEnabled = model.enabled && staticFeatureFlags.isEnabled(),
                        validationSteps = stepToValidationStepMapper.mapList(model.validation.validationSteps),
                )

}
