/*
 * Presenter contract over a SignedInView: start, show states, control scanning, clear results.
 */
package unnamed

interface ProfileMenuContract : BasePresenter<SignedInView> {
  fun start()

  fun showEmptyState()

  fun showError()

  fun stopScan()

  fun pauseScan()

  fun resumeScan()

  fun clearResults()
}
