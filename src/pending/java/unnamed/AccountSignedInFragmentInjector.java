/*
 * Member injector that stores the given presenter in the fragment's presenter field and keeps no
 * state of its own.
 */
package unnamed;

import com.eldezo.driverApp.home.account.signedin.AccountSignedInFragment;

public final class AccountSignedInFragmentInjector implements MembersInjector<AccountSignedInFragment> {

  public static void injectPresenter(AccountSignedInFragment accountSignedInFragment, ProfileMenuContract presenter) {
    accountSignedInFragment.presenter = presenter;
  }
}
