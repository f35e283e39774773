/*
 * Immutable account record with contact details, a phone verification flag and a marketing consent
 * flag.
 */
package unnamed

data class AccountEntity(
    val accountId: Long,
    val email: String,
    val firstName: String,
    val lastName: String,
    val phoneNumber: String,
    val isPhoneVerified: Boolean,
    val isMarketingAllowed: Boolean
) {
    /**
     * Replaces the generated toString, labelling accountId as id and listing every field in
     * constructor order.
     */
    override fun toString() = "AccountEntity(" +
            "id=$accountId, " +
            "email=$email, " +
            "firstName=$firstName, " +
            "lastName=$lastName, " +
            "phoneNumber=$phoneNumber, " +
            "isPhoneVerified=$isPhoneVerified, " +
            "isMarketingAllowed=$isMarketingAllowed" +
            ")"
}
