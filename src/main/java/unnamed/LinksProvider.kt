package unnamed

import com.eldezo.driverApp.model.SaasquatchLinksModel
import io.reactivex.Observable

/**
 * The referral program's share links for a user, registering the user on first use.
 */
interface LinksProvider {
    fun fetchLinks(account: UserAccount): Observable<SaasquatchLinksModel>
}
