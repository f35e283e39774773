/*
 * Supplies InstantAppFeatureFlags built from a checker and exposes InstantAppDetectorImpl as the
 * InstantAppDetector.
 */
package unnamed

class InstantAppModule {

    fun provideInstantAppDetector(isInstantApp: InstantAppChecker) : StaticFeatureFlags = InstantAppFeatureFlags(isInstantApp)

    fun bindImpl(impl: InstantAppDetectorImpl): InstantAppDetector = impl
}
