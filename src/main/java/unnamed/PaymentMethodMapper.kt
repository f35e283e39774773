/*
 * Converts an SDK PaymentMethod into a PaymentMethodEntity, filling each embedded part through its
 * own helper. Card and enterprise parts are chosen by a case-insensitive match on the type string
 * and are null otherwise. The business profile comes from the first entry of getBusinessProfiles
 * for any type.
 */
package unnamed

import com.ixlarix.android.sdk.payments.paymentmethod.PaymentMethod

class PaymentMethodMapper : Mapper<PaymentMethod, PaymentMethodEntity> {
    override fun map(model: PaymentMethod): PaymentMethodEntity {
        return PaymentMethodEntity(
            id = model.id,
            isDefault = model.isDefault,
            type = model.type,
            creditCard = mapCardDetails(model),
            enterpriseAccount = mapEnterpriseAccount(model),
            businessProfile = mapBusinessProfile(model)
        )
    }

    private fun mapCardDetails(model: PaymentMethod): CreditCardEmbedded? {
        val nonNullBusinessProfile = model.getBusinessProfiles().firstOrNull() != null
        // Card details are built for the credit_card type and for a business profile's card; other
        // types carry no card, even with a business profile.
        if ((nonNullBusinessProfile && model.type.equals("business_profile", ignoreCase = true)) ||
            model.type.equals("credit_card", ignoreCase = true)
        ) {
            // Missing text fields become empty strings, but a missing expiration month or year
            // makes requireNotNull throw IllegalArgumentException.
            return CreditCardEmbedded(
                lastFour = model.lastFour ?: "",
                type = model.cardType ?: "",
                expirationMonth = requireNotNull(model.expirationMonth).toInt(),
                expirationYear = requireNotNull(model.expirationYear).toInt(),
                postalCode = model.postalCode ?: "",
                label = model.label ?: ""
            )
        }
        return null
    }

    private fun mapEnterpriseAccount(model: PaymentMethod): EnterpriseAccount? {
        if (
            model.type.equals("Enterprise", ignoreCase = true)
        ) {
            // An Enterprise method without an accountId throws here instead of yielding a null
            // account.
            return EnterpriseAccount(
                id = requireNotNull(model.accountId).toLong(),
                name = model.accountName ?: ""
            )
        }
        return null
    }

    private fun mapBusinessProfile(model: PaymentMethod): BusinessProfileEmbedded? {
        // Only the first profile is kept, and the type is not checked, so a credit_card method
        // with a profile gets both a card and a profile.
        val businessProfile = model.getBusinessProfiles().firstOrNull()
        if (businessProfile != null) {
            return BusinessProfileEmbedded(
                id = businessProfile.id,
                email = businessProfile.email
            )
        }
        return null
    }
}
