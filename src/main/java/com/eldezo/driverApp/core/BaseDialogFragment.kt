/*
 * Base dialog that picks a light or dark theme from a feature flag and offers subclasses hooks for
 * dependency setup, presenter binding and page analytics. Each onResume starts a new page view: it
 * assigns a fresh random UUID, clears the record of sent impressions, then calls
 * onSendPageAnalytics. Click, event, impression and page-view tracking are dropped with a logged
 * error while the UUID is blank, as it is from construction until the first onResume. The keyed
 * impression overload sends each key and object pair at most once per page view.
 */
package com.eldezo.driverApp.core

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import com.lorvivik.R
import com.eldezo.driverApp.MainApplication
import java.util.HashMap
import java.util.UUID
import unnamed.AnalyticsTracker
import unnamed.AppComponent
import unnamed.FeatureFlag
import unnamed.ForgotPasswordView

abstract class BaseDialogFragment : DialogFragment(), ForgotPasswordView {

    /**
     * Looked up again on every access through the application context, so it requires the fragment
     * to be attached.
     */
    val mainAppComponent: AppComponent
        get() = MainApplication.getAppComponent(requireContext())

    /**
     * The tracker is fetched on the first tracking call and reused afterwards.
     */
    private val analyticsManager: AnalyticsTracker by lazy {
        mainAppComponent.analyticsTracker()
    }
    /**
     * Keys already impressed in the current page view. Only their presence matters, since every
     * stored value is an empty string.
     */
    private val impressionHashMap = HashMap<String, String>()
    open val pageName = ""
    open val pageType = ""

    open var uuid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is chosen here, in onCreate, because setStyle must run before the dialog is
        // created.
        val theme = if (mainAppComponent.featureFlagsProvider.isFeatureEnabled(FeatureFlag.DARK_MODE)) {
            R.style.DialogFragmentTheme_Dark
        } else {
            R.style.DialogFragmentTheme
        }
        setStyle(STYLE_NORMAL, theme)

        // Runs after super.onCreate and after the style is set, so subclass setup can rely on
        // both.
        onInitDagger()
    }

    open fun onInitDagger() {
        //OVERRIDE if you need to init dagger
    }

    override fun onDestroyView() {
        // The presenter is unbound before the base class tears the view down.
        onUnBindPresenter()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        generatePageViewUUID()
    }

    /**
     * The UUID is replaced before the hook runs, so any tracking done inside onSendPageAnalytics
     * carries the new page-view id.
     */
    private fun generatePageViewUUID() {
        uuid = UUID.randomUUID().toString()
        impressionHashMap.clear()
        onSendPageAnalytics()
    }

    open fun onSendPageAnalytics() {
        //OVERRIDE to track page analytics
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onBindPresenter()
    }

    open fun onBindPresenter() {
        //OVERRIDE if you need to do binding to any views or lifecycle
    }

    open fun onUnBindPresenter() {
        //OVERRIDE if you need to do binding to any views or lifecycle
    }

    override fun showNetworkError() {

    }

    override fun showDefaultErrorMessage() {
    }

    override fun closeKeyboard() {
        // Does nothing when the dialog has no view.
        view?.let {
            val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun trackClick(
        objectName: String,
        objectType: String,
        position: Int,
        properties: HashMap<String, String>
    ) {
        if (uuid.isNotBlank()) {
            // Clicks are forwarded to the tracker's trackScreen, together with this page's UUID,
            // name and type.
            analyticsManager.trackScreen(uuid, pageName, pageType, objectName, objectType, position, properties)
        } else {
            Log.e("AnalyticPageError", "Missing UUID for Object Click: $objectName")
        }
    }

    override fun trackEvent(
        eventType: String,
        objectName: String,
        objectType: String,
        position: Int?,
        properties: HashMap<String, String>
    ) {
        if (uuid.isNotBlank()) {
            // Delegates to the overload that takes an explicit UUID, filling in this page's UUID,
            // name and type.
            trackEvent(uuid, eventType, pageName, pageType, objectName, objectType, position, properties)
        } else {
            Log.e("AnalyticPageError", "Missing UUID for Object Event: $objectName")
        }
    }

    override fun trackImpression(
        objectName: String,
        objectType: String,
        position: Int,
        properties: HashMap<String, String>
    ) {
        if (uuid.isNotBlank()) {
            // Impressions are forwarded to the tracker's trackPage.
            analyticsManager.trackPage(uuid, pageName, pageType, objectName, objectType, position, properties)
        } else {
            Log.e("AnalyticPageError", "Missing UUID for Object Impression: $objectName")
        }
    }

    override fun trackPageView(properties: HashMap<String, String>) {
        if (uuid.isNotBlank()) {
            // Page views are forwarded to the tracker's trackError, with no object fields.
            analyticsManager.trackError(uuid, pageName, pageType, properties)
        } else {
            Log.e("AnalyticPageError", "Missing UUID for Page: $pageName")
        }
    }

    override fun trackEvent(
        uuid: String,
        eventType: String,
        pageName: String,
        pageType: String,
        objectName: String,
        objectType: String,
        position: Int?,
        properties: HashMap<String, String>
    ) {
        // This overload does no blank check; it passes on whatever UUID the caller supplies.
        analyticsManager.trackEvent(uuid, eventType, pageName, pageType, objectName, objectType, position, properties)
    }

    override fun trackImpression(
        key: String,
        objectName: String,
        objectType: String,
        position: Int,
        properties: HashMap<String, String>
    ) {
        // For key "list" and object "row" the key is "list-row", and a second call with that pair
        // is skipped until onResume clears the map. The pair is recorded before trackImpression
        // checks the UUID, so a pair attempted while the UUID is blank stays recorded.
        val combinedKey = "$key-$objectName"
        if (!impressionHashMap.containsKey(combinedKey)) {
            impressionHashMap[combinedKey] = ""
            trackImpression(objectName, objectType, position, properties)
        }
    }
}
