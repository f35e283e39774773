/*
 * Shows the payment methods as list rows and reports taps on a row or its edit link to listeners
 * set by the host. The list, the select mode and the selected method are held in fields, and each
 * setter for them rebinds every row. For each row, onBindViewHolder first lets the holder fill the
 * icon, texts and default mark, then sets the check mark and edit link and attaches click
 * handlers. Each handler reports the row's current position and its model.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.paymentmethods.R
import javax.inject.Inject

/**
 * Rows of the payment methods list: icon, name and card, a mark on the default one, an edit link
 * on cards and in select mode a check on the selected one.
 */
class PaymentMethodsAdapter @Inject constructor() : RecyclerView.Adapter<PaymentMethodsAdapter.ViewHolder>() {

    /**
     * Held as given and replaced whole by setPaymentMethods.
     */
    private var paymentMethods: List<PaymentMethodModel> = emptyList()
    private var isSelectMode = false
    /**
     * Matched to rows by id, so an equal id on a different instance still gets the check mark.
     */
    private var selectedPaymentMethod: PaymentMethodModel? = null
    /**
     * Both listeners stay null until set; a click before then does nothing, because they are
     * called with ?.invoke.
     */
    private var onItemClickListener: ((Int, PaymentMethodModel) -> Unit)? = null
    private var onEditClickListener: ((Int, PaymentMethodModel) -> Unit)? = null

    fun setPaymentMethods(paymentMethods: List<PaymentMethodModel>) {
        this.paymentMethods = paymentMethods
        // There is no diffing, so every row is rebound.
        notifyDataSetChanged()
    }

    fun setListMode(isSelectMode: Boolean, selectedPaymentMethod: PaymentMethodModel?) {
        this.isSelectMode = isSelectMode
        this.selectedPaymentMethod = selectedPaymentMethod
        // Every row's check mark depends on these two values, so all rows are rebound.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int, PaymentMethodModel) -> Unit) {
        onItemClickListener = listener
    }

    fun setOnEditClickListener(listener: (Int, PaymentMethodModel) -> Unit) {
        onEditClickListener = listener
    }

    fun notifyVisibleRange() {}

    override fun getItemCount() = paymentMethods.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_payment_method, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val paymentMethod = paymentMethods[position]
        holder.bind(paymentMethod)
        // Outside select mode the check is hidden on every row, whatever is selected.
        holder.selected.visibility = if (isSelectMode && paymentMethod.id == selectedPaymentMethod?.id) View.VISIBLE else View.GONE
        // Only rows that isCreditOrBusiness accepts get an edit link.
        holder.edit.visibility = if (paymentMethod.isCreditOrBusiness()) View.VISIBLE else View.GONE
        // adapterPosition is read when the click happens, so it follows moves made after binding;
        // during a removal it can be RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(holder.adapterPosition, paymentMethod) }
        holder.edit.setOnClickListener { onEditClickListener?.invoke(holder.adapterPosition, paymentMethod) }
    }

    /**
     * Looks up its views once, when the row is created, and keeps them for every later bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.paymentMethodIcon)
        private val title: TextView = view.findViewById(R.id.paymentMethodTitle)
        private val subtitle: TextView = view.findViewById(R.id.paymentMethodSubtitle)
        private val default: TextView = view.findViewById(R.id.paymentMethodDefault)
        val selected: ImageView = view.findViewById(R.id.paymentMethodSelected)
        val edit: TextView = view.findViewById(R.id.paymentMethodEdit)

        /**
         * Runs inside with(CardDisplayUtils), so that object's members can be called here without
         * qualifying them.
         */
        fun bind(paymentMethod: PaymentMethodModel) = with(CardDisplayUtils) {
            val context = itemView.context
            icon.setImageResource(paymentMethod.getPaymentIconRes())
            title.text = paymentMethod.getPaymentDescription(context)
            subtitle.text = paymentMethod.getPaymentSubtitle(context)
            // A subtitle that is empty or only whitespace is hidden, so the title doesn't sit
            // above a blank line.
            subtitle.visibility = if (subtitle.text.isBlank()) View.GONE else View.VISIBLE
            // Rows are recycled, so each visibility is set both ways on every bind.
            default.visibility = if (paymentMethod.isDefault) View.VISIBLE else View.GONE
        }
    }
}
