/*
 * A search card that switches between a read-only text view and an edit text. inputMode picks
 * which of the two is visible. Text typed into the edit text goes to inputListener and is copied
 * into the text view, which shows a hint string when the text is empty. Clicks on the edit text go
 * to inputClickListener, and the clear button and progress view change only through their show and
 * hide methods.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.lorvivik.R
import com.google.android.material.card.MaterialCardView
import unnamed.SearchBarBinding
import unnamed.setOnClick
import unnamed.showKeyboard

class SearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    var inputListener: ((String) -> Unit)? = null
    var inputClickListener: ((it: View) -> Unit)? = null
    /**
     * The visibility swap happens only in this setter, so until inputMode is first assigned, the
     * visibilities from the layout apply.
     */
    var inputMode: Boolean = false
        set(value) {
            field = value
            if (value) {
                binding.searchTextView.visibility = GONE
                binding.searchEditText.visibility = VISIBLE
            } else {
                binding.searchEditText.visibility = GONE
                binding.searchTextView.visibility = VISIBLE
            }
        }
    /**
     * Setting this goes through setText, which fires the watcher below, so inputListener is also
     * called for changes made in code.
     */
    var inputText: String
        get() = binding.searchEditText.text.toString()
        set(value) {
            binding.searchEditText.setText(value)
        }

    /**
     * This must be initialized before the init block below, because property initializers and init
     * blocks run in the order they are declared.
     */
    private val binding: SearchBarBinding =
        SearchBarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Forward clicks on the input field to the click listener
        binding.searchEditText.setOnClick { view ->
            inputClickListener?.invoke(view)
        }
        // View updates
        binding.searchEditText.addTextChangedListener(
            object : TextWatcher {
                // This runs after every edit; when the edit text is empty, the text view shows the
                // hint string instead of blank text.
                override fun afterTextChanged(it: Editable) {
                    val text = it.toString()
                    inputListener?.invoke(text)
                    if (text.isEmpty()) {
                        binding.searchTextView.setText(R.string.hint_enterAddressOrPlace)
                    } else {
                        binding.searchTextView.text = text
                    }
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            }
        )
    }

    fun hideClearButton() {
        binding.clearButton.visibility = GONE
    }

    fun showKeyboard() {
        binding.searchEditText.showKeyboard()
    }

    fun showClearButton() {
        binding.clearButton.visibility = VISIBLE
    }

    fun showProgress() {
        binding.progressView.visibility = VISIBLE
    }

    fun hideProgress() {
        binding.progressView.visibility = GONE
    }
}
