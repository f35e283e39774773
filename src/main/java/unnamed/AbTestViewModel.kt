/*
 * A view model that holds an AbTestRepository and adds no members of its own.
 */
package unnamed

class AbTestViewModel(
        private val abTestRepository: AbTestRepository
) : BaseViewModel()
