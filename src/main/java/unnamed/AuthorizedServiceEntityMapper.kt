/*
 * Copies a stored authorized service's id, provider, active flag and expiration date into the
 * model.
 */
package unnamed

class AuthorizedServiceEntityMapper : Mapper<AuthorizedServiceEntity, AuthorizedServiceModel> {
    override fun map(model: AuthorizedServiceEntity): AuthorizedServiceModel =
        AuthorizedServiceModel(model.id, model.provider, model.isActive, model.expirationDate)
}
