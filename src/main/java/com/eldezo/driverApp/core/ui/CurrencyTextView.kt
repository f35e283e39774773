/*
 * Shows a Money value as one string: the formatWithSign text, then the whole units, then the
 * cents. Each part is styled through spans. Setting money, including once at the end of init from
 * the XML text, rebuilds the whole spannable, so the size fields must already be read from
 * attributes before that assignment.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorvivik.R
import unnamed.FractionSpan
import unnamed.Money

class CurrencyTextView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : AppCompatTextView(context, attrs, defStyleAttr) {

  /**
   * -1 means no size was given in XML; these values are handed to the spans unchanged.
   */
  private var currencySize = -1f
  private var amountSize = -1f
  /**
   * Defaults to 0.3 unless the XML overrides it.
   */
  private var fraction = 0.3f

  var money = Money.factory.fromValue("USD", "")
    set(value) {
      field = value
      updateText()
    }

  init {
    attrs?.let {
      val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CurrencyTextView, defStyleAttr, 0)
      currencySize = typedArray.getDimension(2, -1f)
      amountSize = typedArray.getDimension(0, -1f)
      fraction = typedArray.getFloat(1, fraction)

      typedArray.recycle()
    }

    // Parses the XML text as a USD amount, and the money setter then replaces that text with the
    // styled version.
    money = Money.factory.fromValue("USD", text.toString())
  }

  private fun updateText() {
    val spannable = SpannableStringBuilder()
    spannable.append(money.formatWithSign() + money.formatWholeUnits() + money.getCents())
    spannable.setSpan(currencySize, 0, money.formatWithSign().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // The sign prefix gets a FractionSpan built from fraction and currencySize.
    spannable.setSpan(FractionSpan(fraction, currencySize), 0, money.formatWithSign().length,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // Adding amount spans
    val position = money.formatWithSign().length + money.formatWholeUnits().length
    spannable.setSpan(amountSize, position, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannable.setSpan(FractionSpan(fraction, amountSize), position, spannable.length,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    text = spannable
  }
}
