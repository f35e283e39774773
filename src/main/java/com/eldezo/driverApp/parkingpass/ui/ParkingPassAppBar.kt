/*
 * Fills the header of a parking pass: venue name, address and operator, plus a pass panel whose
 * title, body, badge and confirmation text the show methods set. The binding is inflated once with
 * this app bar as its parent, so every method writes into the same views and the last call wins.
 * For example, showBookingBody runs showPassDetails and then replaces the title, and
 * showPrintNotice overwrites the title, body and background set by either. Panel colors, text tint
 * and the pass image are set separately.
 */
package com.eldezo.driverApp.parkingpass.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import com.lorvivik.parkingpass.R
import com.google.android.material.appbar.AppBarLayout
import unnamed.ImageRequestBuilder
import unnamed.ParkingPassAppBarBinding
import unnamed.getErrorColor

class ParkingPassAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppBarLayout(context, attrs, defStyleAttr) {

    private val binding = ParkingPassAppBarBinding.inflate(LayoutInflater.from(context), this)

    fun showVenueInfo(name: String, address: String, operatedBy: String?) {
        // The venue name is parsed as HTML in legacy mode, so any markup in it is rendered. The
        // address is set as plain text.
        binding.venueName.text = HtmlCompat.fromHtml(name, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.address.text = address
        // A null, empty or whitespace-only operator hides the whole row.
        if (operatedBy.isNullOrBlank()) {
            binding.operatedBy.visibility = View.GONE
        } else {
            binding.operatedBy.visibility = View.VISIBLE
            binding.operatedBy.text = context.getString(R.string.msg_operatedBy, operatedBy)
        }
    }

    fun showBookingBody(bookingBody: String) {
        showPassDetails(bookingBody)
        binding.bookingTitle.text = context.getString(R.string.pass_title_bookingConfirmed)
    }

    fun showPrintNotice() {
        binding.passContainer.visibility = View.VISIBLE
        // The print notice reuses the pass panel with the error color and fixed text, and forces
        // the title to all caps.
        binding.passContainer.setBackgroundColor(context.getErrorColor())
        binding.bookingTitle.setText(R.string.pass_title_reminder)
        binding.bookingTitle.isAllCaps = true
        binding.body.setText(R.string.msg_thisPassMustBePrintedBeforeArrival)
        binding.printNotice.visibility = View.VISIBLE
    }

    fun showPassDetails(
        bookingBody: String,
        showNewBadge: Boolean = false,
        confirmationEmail: String? = null,
    ) {
        binding.passContainer.visibility = View.VISIBLE
        binding.body.text = bookingBody
        binding.newBookingBadge.isVisible = showNewBadge

        // The confirmation row is only ever made visible here, never hidden. Once shown, it stays
        // visible through later calls that pass no email.
        confirmationEmail?.takeIf { it.isNotEmpty() }?.let {
            binding.confirmation.visibility = View.VISIBLE
            binding.confirmation.text = context.getString(R.string.formatted_weveSentAConfirmationTo, it)
        }
    }

    /**
     * The solid color fills both the container and the image, and the background drawable is
     * cleared, so only the color shows. A later setImage call loads into the same image view and
     * replaces the color.
     */
    fun setColoredPass(color: Int) {
        binding.passContainer.setBackgroundColor(color)
        binding.passImage.setImageDrawable(ColorDrawable(color))
        binding.passBackground.background = null
    }

    fun setTextColor(@ColorInt color: Int) {
        binding.venueName.setTextColor(color)
        binding.address.setTextColor(color)
        binding.operatedBy.setTextColor(color)
        binding.bookingTitle.setTextColor(color)
        binding.body.setTextColor(color)
        binding.newBookingBadge.setTextColor(color)
        // The navigation icon may be null, in which case no tint is applied. The confirmation and
        // print-notice views are not recolored here.
        binding.toolbar.navigationIcon?.setTint(color)
        binding.footer.setTextColor(color)
    }

    fun setImage(url: String) {
        ImageRequestBuilder(context)
            .load(url)
            .into(binding.passImage)
    }

    fun setNavigationOnClickListener(listener: (View) -> Unit) {
        // This adapts the Kotlin lambda to the toolbar's click listener and passes it the clicked
        // view.
        binding.toolbar.setNavigationOnClickListener { listener(it) }
    }
}
