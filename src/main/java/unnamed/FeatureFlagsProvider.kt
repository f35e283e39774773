package unnamed

import javax.inject.Inject

/**
 * Answers whether a FeatureFlag is on; each flag carries its own setting.
 */
class FeatureFlagsProvider @Inject constructor() {
    fun isFeatureEnabled(flag: FeatureFlag): Boolean = flag.isEnabled()
}
