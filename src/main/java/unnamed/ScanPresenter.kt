package unnamed

/**
 * Declares start and a count query for an AccountView presenter.
 */
interface ScanPresenter : BasePresenter<AccountView> {

    fun start()

    fun getCount(): Int
}
