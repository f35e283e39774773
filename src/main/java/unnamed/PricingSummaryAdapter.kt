/*
 * Shows a pricing summary in a RecyclerView. setItems replaces the whole list and redraws it.
 * onBindViewHolder turns each PricingListItemModel into a title, an optional description and a
 * signed price, and onCreateViewHolder picks the receipt or plain row layout from receiptStyle.
 * The listener stored by setItemClickListener is called from onItemVisible with the position and
 * its item.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.R

class PricingSummaryAdapter(private val receiptStyle: Boolean = false) :
	VisibilityAwareAdapter<PricingSummaryAdapter.ViewHolder>() {

	private val items = mutableListOf<PricingListItemModel>()
	private var itemClickListener: ((position: Int, item: PricingListItemModel) -> Unit)? = null

	// Item types: 0 subtotal, 2 promo code, 3 credits; any other type shows its own name
	private fun getTitle(item: PricingListItemModel, context: Context): String {
		return when (item.type) {
			0 -> context.getString(R.string.title_subtotal)
			2 -> context.getString(R.string.title_promoCode_colon)
			3 -> context.getString(R.string.title_credits)
			else -> {
				item.name
			}
		}
	}

	/**
	 * Subtotal (type 0) gets no sign, and promo code and credits (types 2 and 3) are shown as
	 * deductions. Every other type, type 1 included, is shown as an addition.
	 */
	private fun getSign(item: PricingListItemModel): String {
		return when (item.type) {
			0 -> ""
			2, 3 -> "-"
			else -> {
				"+"
			}
		}
	}

	override fun onItemVisible(position: Int) {
		// Positions outside 0 until items.size are ignored, so a position reported after setItems
		// shrank the list cannot throw.
		if (position < 0 || items.size <= position) {
			return
		}
		val listener = itemClickListener
		listener?.invoke(
			position,
			items[position]
		)
	}

	@SuppressLint("SetTextI18n")
	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val item = items[position]

		holder.titleTextView.text = getTitle(item, holder.view.context)
		// Both branches set visibility because holders are recycled. Without this, a row bound as
		// a promo code would leave its description visible for the next item.
		if (item.type == 2) {
			holder.descriptionTextView.visibility = View.VISIBLE
			holder.descriptionTextView.text = item.name
		} else {
			holder.descriptionTextView.visibility = View.GONE
		}

		// A promo code with a zero price shows only its title and code. Any other item shows its
		// price, so a type 3 item, for example, gets "-" before its formatted amount.
		if (item.type == 2 && item.price.isZero()) {
			holder.priceTextView.visibility = View.GONE
		} else {
			holder.priceTextView.visibility = View.VISIBLE
			holder.priceTextView.text = getSign(item) + item.price.formatWholeUnits()
		}
	}

	class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
		val titleTextView: TextView = view.findViewById(R.id.titleTextView)
		val descriptionTextView: TextView = view.findViewById(R.id.descriptionTextView)
		val priceTextView: TextView = view.findViewById(R.id.priceTextView)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val layoutResource = (when (receiptStyle) {
			true -> R.layout.list_item_receipt_pricing_summary
			false -> R.layout.list_item_pricing_summary
		})
		val view = LayoutInflater.from(parent.context).inflate(layoutResource, parent, false)
		return ViewHolder(view)
	}

	fun setItemClickListener(itemClickListener: ((position: Int, item: PricingListItemModel) -> Unit)?) {
		this.itemClickListener = itemClickListener
	}

	override fun getItemCount(): Int {
		return items.size
	}

	fun setItems(data: List<PricingListItemModel>) {
		this.items.clear()
		items.addAll(data)
		this.notifyDataSetChanged()
	}
}
