/*
 * Parcelable payment method whose parcel format is written and read by hand. writeToParcel writes
 * the id, the default flag as 1 or 0 and the type by enum name. Then, for each optional nested
 * model, it writes a 0 or 1 presence marker, followed by that model's own data when the marker is
 * 1. CREATOR reads the same fields in the same order, so both sides must change together.
 */
package unnamed

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import driverapp.eldezo.com.core.util.PaymentMethod2

data class PaymentMethodModel(
	val id: String,
	val isDefault: Boolean,
	val type: PaymentMethod2,
	val creditCard: CreditCardModel? = null,
	val enterpriseAccount: EnterpriseAccountModel? = null,
	val businessProfile: BusinessProfileLink? = null
) : Parcelable {

	override fun describeContents(): Int = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.let {
			it.writeString(id)
			it.writeInt(if (isDefault) 1 else 0)
			// This name is read back with valueOf, which throws IllegalArgumentException if it is
			// not a PaymentMethod2 constant.
			it.writeString(type.name)
			if (creditCard == null) {
				it.writeInt(0)
			} else {
				it.writeInt(1)
				creditCard.writeToParcel(it, flags)
			}
			if (enterpriseAccount == null) {
				it.writeInt(0)
			} else {
				it.writeInt(1)
				enterpriseAccount.writeToParcel(it,flags)
			}
			if (businessProfile == null) {
				it.writeInt(0)
			} else {
				it.writeInt(1)
				businessProfile.writeToParcel(it,flags)
			}
		}
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<PaymentMethodModel> {
			override fun createFromParcel(parcel: Parcel): PaymentMethodModel {
				return parcel.run {
					PaymentMethodModel(
						readString()!!,
						readInt().run { this != 0 },
						PaymentMethod2.valueOf(readString()!!),
						if (readInt() == 0) null else parcelableCreator<CreditCardModel>().createFromParcel(this),
						if (readInt() == 0) null else EnterpriseAccountModel.CREATOR.createFromParcel(this),
						if (readInt() == 0) null else BusinessProfileLink.CREATOR.createFromParcel(this)
					)
				}
			}

			override fun newArray(size: Int): Array<PaymentMethodModel?> {
				return arrayOfNulls(size)
			}
		}
	}
}
