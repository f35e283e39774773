/*
 * Shows a list of PaymentMethodModel rows using the ViewHolder of PaymentMethodsAdapter, with its
 * selected and edit views hidden. A tap on a row passes that row's model to the listener, if one
 * is set.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.paymentmethods.R

/**
 * Rows of the default payment method sheet; a tap picks the row as the default.
 */
class PaymentMethodAdapter : RecyclerView.Adapter<PaymentMethodsAdapter.ViewHolder>() {

    private var paymentMethods: List<PaymentMethodModel> = emptyList()
    private var onDefaultClickListener: ((PaymentMethodModel) -> Unit)? = null

    fun setPaymentMethods(paymentMethods: List<PaymentMethodModel>) {
        this.paymentMethods = paymentMethods
        notifyDataSetChanged()
    }

    fun setOnDefaultClickListener(listener: (PaymentMethodModel) -> Unit) {
        onDefaultClickListener = listener
    }

    override fun getItemCount() = paymentMethods.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PaymentMethodsAdapter.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_payment_method, parent, false))

    override fun onBindViewHolder(holder: PaymentMethodsAdapter.ViewHolder, position: Int) {
        val paymentMethod = paymentMethods[position]
        holder.bind(paymentMethod)
        // Set after bind, so these views stay hidden whatever bind does with them. This also
        // covers recycled holders.
        holder.selected.visibility = View.GONE
        holder.edit.visibility = View.GONE
        // Captures the model bound at this position. A listener set after binding is still used,
        // because it is read at tap time.
        holder.itemView.setOnClickListener { onDefaultClickListener?.invoke(paymentMethod) }
    }
}
