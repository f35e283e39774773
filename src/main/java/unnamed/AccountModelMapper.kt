/*
 * Copies an SDK Account into an AccountEntity field by field, renaming id to accountId, without
 * transforming or checking any value.
 */
package unnamed

import com.ixlarix.android.sdk.account.Account

class AccountModelMapper : Mapper<Account, AccountEntity> {

    override fun map(model: Account): AccountEntity = AccountEntity(
        accountId = model.id,
        email = model.email,
        firstName = model.firstName,
        lastName = model.lastName,
        phoneNumber = model.phoneNumber,
        isPhoneVerified = model.isPhoneVerified,
        isMarketingAllowed = model.isMarketingAllowed
    )
}
