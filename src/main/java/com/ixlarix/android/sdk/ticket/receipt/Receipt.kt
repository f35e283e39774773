/*
 * Holds a ticket's charge details, read from JSON under the snake_case names given in @Json, and
 * lets a receipt travel through an Android Parcel. writeToParcel writes each amount map as its
 * size followed by key/value string pairs. It then writes the nullable coupon code, the add-ons
 * (each through its own writeToParcel) and the two trailing strings. The private creator reads the
 * same fields back in exactly that order, so a change to either side must be mirrored on the
 * other.
 */
package com.ixlarix.android.sdk.ticket.receipt

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Receipt type indicating all charges details associated with this Ticket.
 */
@JsonClass(generateAdapter = true)
data class Receipt(
    @Json(name = "user_credit_amount") val userCreditAmount: Map<String, String>,
    @Json(name = "quote_price") val quotePrice: Map<String, String>,
    @Json(name = "subtotal") val subtotal: Map<String, String>,
    @Json(name = "final_price") val finalPrice: Map<String, String>,
    @Json(name = "coupon_code") val couponCode: String?,
    @Json(name = "coupon_amount") val couponAmount: Map<String, String>,
    @Json(name = "add_ons") val addOns: List<ReceiptAddOn> = emptyList(),
    @Json(name = "purchase_time") val purchaseTime: String,
    @Json(name = "payment_type") val paymentType: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each map is framed by its size so the reader knows how many pairs follow. For example, a
        // two-entry map writes 2, then key1, value1, key2, value2.
        parcel.writeInt(userCreditAmount.size)
        for ((key, value) in userCreditAmount) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeInt(quotePrice.size)
        for ((key, value) in quotePrice) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeInt(subtotal.size)
        for ((key, value) in subtotal) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeInt(finalPrice.size)
        for ((key, value) in finalPrice) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        // couponCode may be null; Parcel.writeString accepts null and readString returns it as
        // null.
        parcel.writeString(couponCode)
        parcel.writeInt(couponAmount.size)
        for ((key, value) in couponAmount) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        // Add-ons are written inline with no class-name header, so the reader must call
        // ReceiptAddOn.CREATOR directly rather than a generic readParcelable.
        parcel.writeInt(addOns.size)
        for (addOn in addOns) {
            addOn.writeToParcel(parcel, flags)
        }
        parcel.writeString(purchaseTime)
        parcel.writeString(paymentType)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Receipt> = ReceiptCreator()
    }

    private class ReceiptCreator : Parcelable.Creator<Receipt> {
        // Map entries are read as they were written, without null checks.
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Receipt {
            // Maps are built with nullable types to match readString and are cast to non-null maps
            // at construction. mutableMapOf keeps insertion order, so entries come back in written
            // order.
            val userCreditAmount = mutableMapOf<String?, String?>().apply {
                repeat(parcel.readInt()) { put(parcel.readString(), parcel.readString()) }
            }
            val quotePrice = mutableMapOf<String?, String?>().apply {
                repeat(parcel.readInt()) { put(parcel.readString(), parcel.readString()) }
            }
            val subtotal = mutableMapOf<String?, String?>().apply {
                repeat(parcel.readInt()) { put(parcel.readString(), parcel.readString()) }
            }
            val finalPrice = mutableMapOf<String?, String?>().apply {
                repeat(parcel.readInt()) { put(parcel.readString(), parcel.readString()) }
            }
            val couponCode = parcel.readString()
            val couponAmount = mutableMapOf<String?, String?>().apply {
                repeat(parcel.readInt()) { put(parcel.readString(), parcel.readString()) }
            }
            val addOns = mutableListOf<ReceiptAddOn>().apply {
                // Each add-on consumes only its own fields from the shared parcel position, so the
                // next read resumes right after it.
                repeat(parcel.readInt()) { add(ReceiptAddOn.CREATOR.createFromParcel(parcel)) }
            }
            // purchaseTime is non-null in the constructor, hence the !! applied below.
            val purchaseTime = parcel.readString()
            val paymentType = parcel.readString()
            return Receipt(
                userCreditAmount as Map<String, String>,
                quotePrice as Map<String, String>,
                subtotal as Map<String, String>,
                finalPrice as Map<String, String>,
                couponCode,
                couponAmount as Map<String, String>,
                addOns,
                purchaseTime!!,
                paymentType
            )
        }

        override fun newArray(size: Int): Array<Receipt?> = arrayOfNulls(size)
    }
}
