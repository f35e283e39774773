/*
 * Converts an AuthorizedService into an AuthorizedServiceEntity by copying its seven fields
 * unchanged.
 */
package unnamed

import com.ixlarix.android.sdk.account.authorizedservices.AuthorizedService

class AuthorizedServiceMapper : Mapper<AuthorizedService, AuthorizedServiceEntity> {

    override fun map(model: AuthorizedService): AuthorizedServiceEntity {
        // Arguments are positional, so their order must match the entity constructor's parameter
        // order.
        return AuthorizedServiceEntity(
            model.id,
            model.userId,
            model.accessToken,
            model.provider,
            model.isActive,
            model.expirationDate,
            model.refreshToken
        )
    }
}
