/*
 * A compound LinearLayout that inflates its own layout and exposes a title, message, action and
 * cancel action. Each String property reads and writes the text of one bound TextView, so getters
 * return what is currently displayed. The TextView getters give callers direct access, for example
 * to attach click listeners.
 */
package com.eldezo.driverApp.home.parking.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.CardListItemOverlayButtonBinding

class CardListItemOverlayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * With attachToRoot true, the layout's children are added to this view during construction,
     * before any property is used.
     */
    private val binding = CardListItemOverlayButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var action: String
        get() = binding.actionTextView.text.toString()
        set(value) {
            binding.actionTextView.text = value
        }

    val actionTextView: TextView get() = binding.actionTextView

    var cancelAction: String
        get() = binding.actionCancelPass.text.toString()
        set(value) {
            binding.actionCancelPass.text = value
        }

    val cancelActionTextView: TextView get() = binding.actionCancelPass

    /**
     * GONE also removes the cancel action's space from the layout, unlike INVISIBLE.
     */
    fun setCancelActionVisible(visible: Boolean) {
        binding.actionCancelPass.visibility = if (visible) VISIBLE else GONE
    }

    var message: String
        get() = binding.messageTextView.text.toString()
        set(value) {
            binding.messageTextView.text = value
        }

    var title: String
        get() = binding.titleTextView.text.toString()
        set(value) {
            binding.titleTextView.text = value
        }
}
