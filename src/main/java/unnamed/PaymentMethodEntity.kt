/*
 * Immutable payment method record in which creditCard, enterpriseAccount and businessProfile may
 * each be null.
 */
package unnamed

data class PaymentMethodEntity(
        val id: String,
        val isDefault: Boolean,
        val type: String,
        val creditCard: CreditCardEmbedded?,
        val enterpriseAccount: EnterpriseAccount?,
        val businessProfile: BusinessProfileEmbedded?)
