/*
 * Unwraps the authorized-services response to its embedded list;
 * AccountService.getAuthorizedServices passes it to map, so callers receive a plain list.
 */
package com.ixlarix.android.sdk.account

import com.ixlarix.android.sdk.account.authorizedservices.AuthorizedService
import com.ixlarix.android.sdk.account.authorizedservices.AuthorizedServices

internal object GetAuthorizedServicesMapper : (AuthorizedServices) -> List<AuthorizedService> {

    override fun invoke(value: AuthorizedServices): List<AuthorizedService> {
        return value.embedded.authorizedServices
    }
}
