/*
 * Copies an account entity into a UserAccount field by field, with the entity's accountId becoming
 * the account's id.
 */
package unnamed

class AccountEntityMapper : Mapper<AccountEntity, UserAccount> {
    override fun map(model: AccountEntity): UserAccount = UserAccount(
        id = model.accountId,
        email = model.email,
        firstName = model.firstName,
        lastName = model.lastName,
        phoneNumber = model.phoneNumber,
        isPhoneVerified = model.isPhoneVerified,
        isMarketingAllowed = model.isMarketingAllowed
    )
}
