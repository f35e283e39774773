/*
 * Picks the account title resource once at construction from the login state, and on start sends
 * the view to the matching account screen.
 */
package unnamed

import com.lorvivik.R

class AccountPresenter(private val authenticationManager: AuthenticationManager) : BasePresenter2<AccountView>(), ScanPresenter {

  override fun getCount(): Int = titleResId
  /**
   * Evaluated only once, so a later login or logout does not change the value getCount returns.
   */
  private var titleResId = if (authenticationManager.isLoggedInNow) R.string.title_account else R.string.title_myAccount

  override fun start() {
    if (authenticationManager.isLoggedInNow) {
      view?.navigateToAccountSignedInScreen()
    } else {
      view?.navigateToAccountSignedOutScreen()
    }
  }
}
