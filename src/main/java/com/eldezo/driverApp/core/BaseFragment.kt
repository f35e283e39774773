/*
 * Base fragment that ties a screen's lifecycle to presenter binding, Rx cleanup, runtime
 * permission results and page analytics. onCreate runs the Dagger hook and registers the
 * permission launcher, onViewCreated binds the presenter, and onDestroyView unbinds it and clears
 * subscriptions. Each onResume starts a fresh page view with a new uuid, an empty impression set
 * and a call to onSendPageAnalytics. Most track methods stamp events with that uuid and the page
 * name and type, and while the uuid is still blank they log a line and drop the event.
 */
package com.eldezo.driverApp.core

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.lorvivik.R
import com.eldezo.driverApp.MainApplication
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID
import unnamed.AppComponent
import unnamed.BaseFragmentActivity
import unnamed.ForgotPasswordView
import unnamed.ToolbarConfig

abstract class BaseFragment: Fragment(), ForgotPasswordView {

    /**
     * Resolved on first use and then cached; that first use needs the fragment attached, since
     * mainAppComponent calls requireContext.
     */
    private val analyticsManager by lazy {
        mainAppComponent.analyticsTracker()
    }
    /**
     * Keys already reported as impressions during the current page view; only the keys matter, and
     * every value stored is an empty string.
     */
    private val impressionHashMap = HashMap<String, String>()

    val compositeDisposable = CompositeDisposable()
    /**
     * Assigned in onCreate; reading it before then throws because the lateinit property is not yet
     * initialised.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    /**
     * Looked up again on each access, and throws if the fragment has no context.
     */
    val mainAppComponent: AppComponent
        get() = MainApplication.getAppComponent(requireContext())

    /**
     * Blank until the first onResume, so tracking calls made before that are logged and dropped.
     */
    open var uuid: String = ""
    private var isPageAnalyticsEnabled = true

    open val pageName: String = ""
    open val pageType: String = ""

    /**
     * Does nothing when the fragment has no view; flag 0 passes no extra hide options.
     */
    override fun closeKeyboard() {
        view?.let {
            val imm =
                it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * Clearing the impression keys lets the same objects be reported again under the new page
     * view.
     */
    fun generatePageViewUUID() {
        uuid = UUID.randomUUID().toString()
        impressionHashMap.clear()
        onSendPageAnalytics()
    }

    open fun onBackPressed(): Boolean {
        return false
    }

    open fun onBindPresenter() {

    }

    open fun onToolbarNavigationPressed(): Boolean {
        return false
    }

    /**
     * Subclasses get no toolbar unless they override this.
     */
    open fun getToolbarConfig(): ToolbarConfig {
        val config = ToolbarConfig()
        config.size = ToolbarConfig.ToolbarSize.NONE
        return config
    }

    open fun onSendPageAnalytics() {

    }

    /**
     * The hosting activity must be a BaseFragmentActivity or the cast throws; with no activity the
     * call does nothing.
     */
    open fun navigateTo(fragment: BaseFragment) {
        if (activity != null) {
            (activity as BaseFragmentActivity).showFragment(fragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

       onInitDagger()

        // Registered in onCreate because the launcher has to exist before the fragment starts;
        // subclasses call launch with a permission and receive the answer through
        // onPermissionGranted or onPermissionDenied.
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                if (isGranted) {
                    onPermissionGranted()
                } else {
                    onPermissionDenied()
                }
            }
    }

    open fun onPermissionGranted() {}
    open fun onPermissionDenied() {}

    override fun onDestroyView() {
        // The presenter is unbound before subscriptions are cleared; clear rather than dispose
        // keeps the container usable when the view is created again.
        onUnBindPresenter()
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Every resume, including a return from another screen, counts as a new page view with its
        // own uuid.
        generatePageViewUUID()
    }

    open fun onInitDagger() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onBindPresenter()
    }

    open fun onUnBindPresenter() {

    }

    override fun showDefaultErrorMessage() {
        showErrorMessage(getString(R.string.error_default))
    }

    open fun showErrorMessage(message: String) {
        if (activity != null) {
            (activity as BaseFragmentActivity).showSnackbar(message)
        }
    }

    open fun showMessage(message: String) {
        if (activity != null) {
            (activity as BaseFragmentActivity).showSnackbar(message)
        }
    }

    override fun showNetworkError() {
        showErrorMessage(getString(R.string.error_networkProblem))
    }

    override fun trackClick(
        objectName: String,
        objectType: String,
        position: Int,
        properties: HashMap<String, String>,
    ) {
        if (uuid.isNotBlank()) {
            analyticsManager.trackScreen(
                uuid,
                pageName,
                pageType,
                objectName,
                objectType,
                position,
                properties
            )
        } else {
            Log.e("AnalyticPageError", "Missing UUID for Object Click: $objectName")
        }
    }

    /**
     * Sends the page-level properties to the tracker together with the current uuid, page name and
     * page type.
     */
    override fun trackPageView(properties: HashMap<String, String>) {
        if (uuid.isNotBlank()) {
            analyticsManager.trackError(
                uuid,
                pageName,
                pageType,
                properties
            )
        } else {
            Log.e("AnalyticPageError", "Missing UUID for Page: $pageName")
        }
    }

    override fun trackEvent(
        eventType: String,
        objectName: String,
        objectType: String,
        position: Int?,
        properties: HashMap<String, String>,
    ) {
        // Fills in this page's uuid, name and type and delegates to the overload below.
        if (uuid.isNotBlank()) {
            trackEvent(uuid, eventType, pageName, pageType, objectName, objectType, position, properties)
        } else {
            Log.e("AnalyticPageError", "Missing UUID for Object Event: $objectName")
        }
    }

    /**
     * Passes everything straight to the tracker with no uuid check, so callers can supply another
     * page's uuid or a blank one.
     */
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
        analyticsManager.trackEvent(uuid, eventType, pageName, pageType, objectName, objectType, position, properties)
    }

    override fun trackImpression(
        objectName: String,
        objectType: String,
        position: Int,
        properties: HashMap<String, String>,
    ) {
        if (uuid.isNotBlank()) {
            analyticsManager.trackPage(
                uuid,
                pageName,
                pageType,
                objectName,
                objectType,
                position,
                properties
            )
        } else {
            Log.e("AnalyticPageError", "Missing UUID for Object Impression: $objectName")
        }
    }

    override fun trackImpression(
        key: String,
        objectName: String,
        objectType: String,
        position: Int,
        properties: HashMap<String, String>
    ) {
        // For example, key "list" and object "Card" give "list-Card", and a second call with that
        // pair is ignored until the next onResume, whatever its position or properties. The key is
        // recorded before the uuid check, so an impression dropped for a blank uuid is not
        // retried.
        val trackKey = "$key-$objectName"
        if (!impressionHashMap.containsKey(trackKey)) {
            impressionHashMap[trackKey] = ""
            trackImpression(objectName, objectType, position, properties)
        }
    }
}
