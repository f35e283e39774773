/*
 * Holds the pricing figures of a booking as string-to-string maps, plus an optional coupon code
 * and warning, so it can be read from JSON through Moshi and passed between Android components as
 * a Parcelable. writeToParcel and CREATOR.createFromParcel must agree field by field. Each map
 * goes into the parcel as a count followed by key/value string pairs, in the order quote price,
 * subtotal, final price, user credit, coupon amount, coupon code, prior payment, warning. Adding,
 * removing or reordering a field means changing both methods together, or every later field would
 * be read from the wrong position.
 */
package com.ixlarix.android.sdk.bookings

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.common.Warning
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * contains the pricing data for a booking
 */
@JsonClass(generateAdapter = true)
data class Preview(
    @Json(name = "quote_price") val quotePrice: Map<String, String> = HashMap(),
    @Json(name = "subtotal") val subtotal: Map<String, String> = HashMap(),
    @Json(name = "final_price") val finalPrice: Map<String, String> = HashMap(),
    @Json(name = "user_credit_amount") val userCreditAmount: Map<String, String> = HashMap(),
    @Json(name = "coupon_amount") val couponAmount: Map<String, String> = HashMap(),
    @Json(name = "coupon_code") val couponCode: String?,
    @Json(name = "prior_payment") val priorPayment: Map<String, String> = HashMap(),
    @Json(name = "error") val error: Warning?
) : Parcelable {

    /**
     * Android looks CREATOR up by name as a static field, which is why it is a JvmField and marked
     * unused despite having no Kotlin callers.
     */
    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Preview> {

            // Keys and values are stored as read from the parcel, without null checks.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): Preview {
                // LinkedHashMap keeps entries in parcel order, and the parcel's count sets its
                // initial capacity. For example, a count of 2 followed by "a", "1", "b", "2" gives
                // {a=1, b=2}. A duplicate key keeps its last value, so the map would hold fewer
                // entries than the count.
                val quotePrice: LinkedHashMap<String?, String?>
                var size = source.readInt()
                quotePrice = LinkedHashMap(size)
                repeat(size) {
                    val key = source.readString()
                    val value = source.readString()
                    quotePrice[key] = value
                }

                val subtotal: LinkedHashMap<String?, String?>
                size = source.readInt()
                subtotal = LinkedHashMap(size)
                repeat(size) {
                    val key = source.readString()
                    val value = source.readString()
                    subtotal[key] = value
                }

                val finalPrice: LinkedHashMap<String?, String?>
                size = source.readInt()
                finalPrice = LinkedHashMap(size)
                repeat(size) {
                    val key = source.readString()
                    val value = source.readString()
                    finalPrice[key] = value
                }

                val userCreditAmount: LinkedHashMap<String?, String?>
                size = source.readInt()
                userCreditAmount = LinkedHashMap(size)
                repeat(size) {
                    val key = source.readString()
                    val value = source.readString()
                    userCreditAmount[key] = value
                }

                val couponAmount: LinkedHashMap<String?, String?>
                size = source.readInt()
                couponAmount = LinkedHashMap(size)
                repeat(size) {
                    val key = source.readString()
                    val value = source.readString()
                    couponAmount[key] = value
                }

                // The coupon code sits between the coupon amount map and the prior payment map,
                // matching where writeToParcel puts it.
                val couponCode = source.readString()

                val priorPayment: LinkedHashMap<String?, String?>
                size = source.readInt()
                priorPayment = LinkedHashMap(size)
                repeat(size) {
                    val key = source.readString()
                    val value = source.readString()
                    priorPayment[key] = value
                }

                // An int flag comes first: 0 means no warning. Any other value means the warning's
                // own parcel data follows.
                val error: Warning?
                error = if (source.readInt() == 0) null
                        else parcelableCreator<Warning>().createFromParcel(source)

                // Because of type erasure these casts are unchecked, so they succeed at runtime
                // whatever the maps actually contain.
                return Preview(
                    quotePrice = quotePrice as Map<String, String>,
                    subtotal = subtotal as Map<String, String>,
                    finalPrice = finalPrice as Map<String, String>,
                    userCreditAmount = userCreditAmount as Map<String, String>,
                    couponAmount = couponAmount as Map<String, String>,
                    couponCode = couponCode,
                    priorPayment = priorPayment as Map<String, String>,
                    error = error
                )
            }

            // Returns an array for the framework to fill; every slot starts as null.
            override fun newArray(size: Int): Array<Preview?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in the exact order createFromParcel reads them; each map's size is written
     * before its entries so the reader knows how many pairs to consume.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(quotePrice.size)
        quotePrice.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }

        dest.writeInt(subtotal.size)
        subtotal.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }

        dest.writeInt(finalPrice.size)
        finalPrice.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }

        dest.writeInt(userCreditAmount.size)
        userCreditAmount.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }

        dest.writeInt(couponAmount.size)
        couponAmount.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }

        dest.writeString(couponCode)

        dest.writeInt(priorPayment.size)
        priorPayment.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }


        // Writes 1 followed by the warning, or 0 with nothing after it, so the reader can tell a
        // missing warning from a present one.
        if (error == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            error.writeToParcel(dest, flags)
        }
    }

}
