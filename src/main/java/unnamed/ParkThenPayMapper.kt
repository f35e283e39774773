/*
 * Converts a PaymentMethodEntity into a PaymentMethodModel. The id and default flag are copied
 * directly, and the type string becomes a PaymentMethod2. Each nested part (credit card,
 * enterprise account, business profile) is copied into its model only when present and is null
 * otherwise.
 */
package unnamed

import driverapp.eldezo.com.core.util.PaymentMethod2

class ParkThenPayMapper : Mapper<PaymentMethodEntity, PaymentMethodModel> {

    private fun mapAccount(model: PaymentMethodEntity): BusinessProfileLink? {
        // A missing business profile gives a null link rather than an empty one.
        if (model.businessProfile == null) return null
        return BusinessProfileLink(model.businessProfile.id, model.businessProfile.email)
    }

    private fun mapCreditCard(model: PaymentMethodEntity): CreditCardModel? {
        if (model.creditCard == null) return null
        return CreditCardModel(
                model.creditCard.lastFour,
                model.creditCard.type,
                model.creditCard.expirationMonth,
                model.creditCard.expirationYear,
                model.creditCard.postalCode,
                model.creditCard.label
        )
    }

    /**
     * Despite its name, this maps the enterprise account, copying its id and name.
     */
    private fun mapAddress(model: PaymentMethodEntity): EnterpriseAccountModel? {
        if (model.enterpriseAccount == null) return null
        return EnterpriseAccountModel(model.enterpriseAccount.id, model.enterpriseAccount.name)
    }

    private fun mapAccountType(model: PaymentMethodEntity): PaymentMethod2 {
        // Matching ignores case, so "Business_Profile" gives BUSINESS_PROFILE. Any unrecognised
        // type string falls back to CREDIT_CARD.
        return when {
            model.type.equals("business_profile", ignoreCase = true) -> PaymentMethod2.BUSINESS_PROFILE
            model.type.equals("enterprise", ignoreCase = true) -> PaymentMethod2.ENTERPRISE
            model.type.equals("credit_card", ignoreCase = true) -> PaymentMethod2.CREDIT_CARD
            else -> PaymentMethod2.CREDIT_CARD // Default
        }
    }

    override fun map(model: PaymentMethodEntity): PaymentMethodModel {
        return PaymentMethodModel(
                model.id,
                model.isDefault,
                mapAccountType(model),
                mapCreditCard(model),
                mapAddress(model),
                mapAccount(model)
        )
    }
}
