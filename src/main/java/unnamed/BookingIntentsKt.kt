/*
 * Extension functions that turn a booking or a support request into Android intents and launch
 * them from a Context or Fragment. The booking helpers read the booking's location and its start
 * and end time strings, which they parse with ZonedDateTime. The rate-issue email gets its body
 * from the private buildRateIssueBody. The email and share helpers wrap their intent in a chooser,
 * and openPrivacyPolicy and openHelp both go through openCustomTab. The functions share no state.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import androidx.annotation.StringRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixlarix.android.sdk.bookings.Booking
import com.lorvivik.R
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Builds a calendar-insert intent prefilled from the booking; inside with(booking.location), bare
 * names such as address1, city, name and timezone are properties of the location.
 */
fun Context.addToCalendar(booking: Booking) {
    with(booking.location) {
        // Joins the location parts in the form "address1 city, state postalCode".
        val address = "$address1 $city, $state $postalCode"
        val description = StringBuilder().apply {
            // Validation steps are numbered from 1 and separated by a blank line, so two steps
            // give "1) first" then "2) second". With no validation or no steps, the description
            // stays empty.
            booking.parkingPass!!.validation?.steps?.forEachIndexed { index, step ->
                if (index != 0) append("\n\n")
                val number = index + 1
                append("$number) ${step.instructions}")
            }
        }
        // Each time string is parsed as a zoned date-time and reduced to epoch seconds. The
        // calendar extras take milliseconds, so the values are multiplied by 1000 below;
        // 1700000000 seconds becomes 1700000000000.
        val startTime = ZonedDateTime.parse(booking.startTime).toEpochSecond()
        val endTime = ZonedDateTime.parse(booking.endTime).toEpochSecond()
        val intent = Intent(Intent.ACTION_INSERT).apply {
            // NEW_TASK lets the activity start even when this Context is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Events.CONTENT_URI
            putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
            putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime * 1000)
            putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime * 1000)
            putExtra(Events.TITLE, name)
            putExtra(Events.DESCRIPTION, description.toString())
            putExtra(Events.EVENT_LOCATION, address)
            putExtra(Events.EVENT_TIMEZONE, timezone)
        }
        startActivity(intent)
    }
}

/**
 * ACTION_DIAL only opens the dialer with the support number filled in; the user still has to place
 * the call.
 */
fun Context.dialSupport() {
    val intent = Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:${this@dialSupport.getString(R.string.callSupportPhoneNumber)}")
    }
    startActivity(intent)
}

/**
 * Builds the plain-text rate-issue email in three blocks, each bounded by divider lines: the
 * introductory lines, then the booking details (id, location name, street, time range, price
 * paid), then the device details (SDK level, manufacturer and model, app version).
 */
private fun Context.buildRateIssueBody(booking: Booking): String {
    val price = Money.factory.fromCurrencyMap(booking.location.currency, booking.pricePaid).toString()
    // The price paid is formatted for the location's currency and preceded by currencyPrefix for
    // that same currency.
    val priceExplicit = "${currencyPrefix(booking.location.currency)}${formatCurrency(booking.location.currency, price)}"
    val startTime = ZonedDateTime.parse(booking.startTime)
    val endTime = ZonedDateTime.parse(booking.endTime)
    val timeParked = "${startTime.formatTime()} - ${endTime.formatTime()}"

    // Uses the platform line separator, so on Android each line ends with "\n".
    val separator = System.getProperty("line.separator")
    val builder = StringBuilder()
            .append(getString(R.string.email_rate_issue_line_1)).append(separator)
            .append(separator)
            .append(getString(R.string.email_rate_issue_line_2)).append(separator)
            .append(separator)
            .append(getString(R.string.email_rate_issue_line_3)).append(separator)
            .append(separator)
            .append(getString(R.string.email_divider)).append(separator)
            .append(separator)
            .append(getString(R.string.email_rate_issue_booking_number) + booking.id).append(separator)
            .append(getString(R.string.email_rate_issue_location_name) + booking.location.name).append(separator)
            .append(getString(R.string.email_rate_issue_location_address) + booking.location.address1).append(separator)
            .append(getString(R.string.email_rate_issue_time_parked) + timeParked).append(separator)
            .append(getString(R.string.email_rate_issue_rate_paid) + priceExplicit).append(separator)
            .append(separator)
            .append(getString(R.string.email_divider)).append(separator)
            .append(separator)
            .append(getString(R.string.email_rate_issue_device_information)).append(separator)
            .append(getString(R.string.email_rate_issue_os) + Build.VERSION.SDK_INT.toString()).append(separator)
            .append(getString(R.string.email_rate_issue_device_model) + Build.MANUFACTURER + " " + Build.MODEL).append(separator)
            .append(getString(R.string.email_rate_issue_app_version) + getFormattedAppVersion()).append(separator)
            .append(separator)
            .append(getString(R.string.email_divider))

    return builder.toString()
}

/**
 * Returns true when the current hour in the America/Chicago zone is 6 through 22 inclusive, that
 * is 06:00 to 22:59 there, whatever the device's own zone; at 23:30 Chicago time the hour is 23
 * and the result is false.
 */
fun isSupportHours(): Boolean {
  val timeZoneChicago = ZoneId.of("America/Chicago")
  val localHour = ZonedDateTime.now(timeZoneChicago).hour

  return if (localHour in 6..22) true
  else {
    false
  }
}

fun Context.openNavigation(location: String, latitude: Double, longitude: Double) {
    // "google.navigation:q=latitude,longitude&mode=d"
    val googleNavigationUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude + "&mode=d")
    val mapIntent = Intent(Intent.ACTION_VIEW, googleNavigationUri)
    // Pinning the intent to the maps app package makes resolveActivity return null when that app
    // is absent, and that null selects the browser fallback.
    mapIntent.setPackage("com.google.android.apps.maps")
    if (mapIntent.resolveActivity(packageManager) != null) {
        // We have google maps on the device
        startActivity(mapIntent)
    } else {
        // Get a web map instead
        val webMapUri = Uri.parse("http://maps.google.com/maps?daddr=$latitude,$longitude ($location)")
        // The web fallback uses the coordinates as the destination and adds the location text in
        // parentheses as its label.
        val webMapIntent = Intent(Intent.ACTION_VIEW, webMapUri)
        webMapIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(webMapIntent)
    }
}

fun Context.openWallet() {
  // getLaunchIntentForPackage returns null when the wallet app is not installed, so nothing
  // happens in that case.
  packageManager.getLaunchIntentForPackage("com.google.android.apps.walletnfcrel")?.also {
    startActivity(it)
  }
}

fun Context.openPlayStore() {
    // Falls back to the web store page when no market app can handle the intent.
    val packageName = getString(R.string.app_package_name)
    val playStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
    try {
        startActivity(playStoreIntent)
    } catch (e: ActivityNotFoundException) {
        // This branch runs when no app handles market: URIs; it opens the same package id as a web
        // store page instead.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName"))
        startActivity(intent)
    }
}

fun Context.openPrivacyPolicy() {
    openCustomTab(R.string.url_privacyPolicy)
}

fun Context.openHelp() {
    openCustomTab(R.string.url_help)
}

/**
 * Opens the URL from the string resource in a Custom Tab that shows the page title and tints its
 * toolbar with the app's primary color.
 */
fun Context.openCustomTab(@StringRes urlRes: Int) {
    val urlString = this.getString(urlRes)
    val builder = CustomTabsIntent.Builder()
    builder.setShowTitle(true)
    builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))

    val customTabsIntent = builder.build()
    customTabsIntent.launchUrl(this, Uri.parse(urlString))
}

fun Context.openUrl(url: String) {
    val webIntent = Intent(Intent.ACTION_VIEW)
            .apply { data = Uri.parse(url) }
    startActivity(webIntent)
}

/**
 * Sends the rate-issue report as a plain-text email to a fixed recipient, always through a chooser
 * so the user picks the mail app.
 */
fun Context.emailRateIssue(booking: Booking) {
    val recipient = "rateissue@support.example"
    val text = buildRateIssueBody(booking)
    val emailIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_rate_issue_subject))
        putExtra(Intent.EXTRA_TEXT, text)
    }
    startActivity(Intent.createChooser(emailIntent, getString(R.string.msg_sendWith)))
}

fun Context.emailSupport() {
    val emailIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.supportEmail)))
        putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_appComments))
    }
    startActivity(Intent.createChooser(emailIntent, getString(R.string.msg_sendWith)))
}

fun Context.emailSupportForUser(userId: String?) {
    // A non-null, non-empty userId selects the logged-in template, which gets the id as a sixth
    // format argument; otherwise the template without it is used.
    val text = if(!userId.isNullOrEmpty()) {
        getString(R.string.formatted_supportEmailLoggedIn, getFormattedAppVersion(), Build.VERSION.RELEASE, Build.MODEL, Build.DEVICE, Build.MANUFACTURER, userId)
    } else {
        getString(R.string.formatted_supportEmail, getFormattedAppVersion(), Build.VERSION.RELEASE, Build.MODEL, Build.DEVICE, Build.MANUFACTURER)
    }

    Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.supportEmail)))
        putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_emailSupportSubject))
        putExtra(Intent.EXTRA_TEXT, text)
        // Inside apply, this is the Intent being built, so the chooser wraps it, while
        // startActivity and getString resolve to the Context receiver.
        startActivity(Intent.createChooser(this, getString(R.string.action_sendWith)))
    }
}

/**
 * With a Fragment receiver, getString and startActivity are the Fragment's own; the pass url is
 * inserted into the shared message text.
 */
fun Fragment.sharePass(url: String) {
    val intent = Intent().apply {
        action = Intent.ACTION_SEND
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, getString(R.string.msg_someoneSharedAPassWithYou))
        putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_idLikeToShareThisPassWithYou, url))
    }
    startActivity(Intent.createChooser(intent, getString(R.string.msg_shareWith)))
}

fun Context.textSupport() {
    // Show SMS app
    val phoneIntent = Intent(Intent.ACTION_VIEW)
            .also { it.data = Uri.parse("sms:${getString(R.string.textSupportPhoneNumber)}") }
    startActivity(phoneIntent)
}
