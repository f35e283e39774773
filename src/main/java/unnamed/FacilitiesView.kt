/*
 * Callbacks a facilities screen implements for filters, counts, map navigation and section
 * visibility.
 */
package unnamed

interface FacilitiesView : ForgotPasswordView {
    fun updateSelectedFilter(filterName: String, selected: Boolean)
    fun updateFacilityCount(count: Int)
    fun navigateBackToMap()
    fun notifyFiltersChanged()
    fun hideFacilitiesSection()
    fun showFacilitiesSection()
}
