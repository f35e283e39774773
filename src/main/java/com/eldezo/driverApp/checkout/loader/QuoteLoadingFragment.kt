/*
 * Loading screen that fetches a quote from lookup parameters stored in its arguments. The
 * companion factories write those parameters under fixed keys. onInitDagger reads them back and
 * hands them to the presenter, and onViewCreated starts the presenter. The presenter answers
 * through three view callbacks. Each one pops this screen and opens checkout, location details or
 * the error screen. The error screen gets this fragment's exact arguments, so its retry rebuilds
 * an identical loader.
 */
package com.eldezo.driverApp.checkout.loader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.eldezo.driverApp.R
import com.eldezo.driverApp.checkout.CheckoutFragment
import com.eldezo.driverApp.checkout.error.LoadingErrorFragment
import com.eldezo.driverApp.checkout.location.LocationDetailsFragment
import com.eldezo.driverApp.core.BaseFragment
import javax.inject.Inject
import unnamed.DaggerComponents
import unnamed.QuoteAndPricingModel
import unnamed.QuoteLoadingPresenter
import unnamed.QuoteLoadingView
import unnamed.QuoteModel

class QuoteLoadingFragment : BaseFragment(), QuoteLoadingView {
    @Inject
    lateinit var presenter: QuoteLoadingPresenter

    override fun onInitDagger() {
        DaggerComponents.builder()
            .activity(requireActivity())
            .appComponent(mainAppComponent)
            .build()
            .inject(this)

        // Hand the quote lookup parameters from the arguments to the presenter
        val args = requireArguments()
        val locationId = args.getString("location_id")
        // containsKey is needed because Bundle.getLong returns 0 for a missing key; this way an
        // absent venue or event id reaches the presenter as null.
        val venueId = if (args.containsKey("venue_id")) args.getLong("venue_id") else null
        val eventId = if (args.containsKey("event_id")) args.getLong("event_id") else null
        // Unlike the ids, a missing flag reads as false here, so the null that newInstanceBySearch
        // preserves by omitting the key arrives as false.
        val isEnhancedAirport = args.getBoolean("is_enhanced_airport")
        val startDateTime = args.getString("start_time")
        val endDateTime = args.getString("end_time")
        val guid = args.getString("guid")
        // Keys a factory did not set arrive as null. For example, newInstanceByGuid gives null
        // location, ids and times, with the airport flag false.
        presenter.setParams(locationId, venueId, eventId, isEnhancedAirport, startDateTime, endDateTime, guid)
    }

    override fun onBindPresenter() {
        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        presenter.detachView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.quote_loading_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each view creation, so the load starts again whenever the view is rebuilt.
        presenter.start()
    }

    companion object {

        /**
         * Takes the bundle as-is; used on retry with the arguments an earlier loader handed to the
         * error screen.
         */
        fun newInstance(params: Bundle) = QuoteLoadingFragment().apply {
            arguments = params
        }

        /**
         * Only guid is stored; the other reads in onInitDagger give null, or false for the airport
         * flag.
         */
        fun newInstanceByGuid(guid: String) = QuoteLoadingFragment().apply {
            arguments = bundleOf("guid" to guid)
        }

        fun newInstanceByEvent(locationId: String, eventId: Long) =
            QuoteLoadingFragment().apply {
                // Two keys only; the times and guid read back as null.
                arguments = bundleOf(
                    "location_id" to locationId,
                    "event_id" to eventId
                )
            }

        fun newInstanceBySearch(
            locationId: String,
            venueId: Long?,
            isEnhancedAirport: Boolean?,
            startDateTime: String,
            endDateTime: String
        ) = QuoteLoadingFragment().apply {
            // Built with put calls instead of bundleOf so a null venue id or airport flag leaves
            // its key out; containsKey then yields a null venue, and a missing flag reads as
            // false.
            arguments = Bundle().apply {
                putString("location_id", locationId)
                if (venueId != null) putLong("venue_id", venueId)
                if (isEnhancedAirport != null) putBoolean(
                    "is_enhanced_airport",
                    isEnhancedAirport
                )
                putString("start_time", startDateTime)
                putString("end_time", endDateTime)
            }
        }
    }

    /**
     * Each navigation callback pops first so the loader is not left on the back stack beneath its
     * result.
     */
    override fun navigateToCheckout(quoteAndPricing: QuoteAndPricingModel) {
        parentFragmentManager.popBackStack()
        navigateTo(CheckoutFragment.newInstance(selectedQuote = quoteAndPricing))
    }

    override fun navigateToLocationDetails(quote: QuoteModel, locationId: String?) {
        parentFragmentManager.popBackStack()
        // No searched coordinates exist on this path, so null is passed in their place.
        navigateTo(LocationDetailsFragment.newInstance(quote, null))
    }

    override fun navigateToLoadingError() {
        parentFragmentManager.popBackStack()
        // This screen's own arguments are handed over so a retry can rebuild the same lookup
        // through newInstance.
        navigateTo(LoadingErrorFragment.newInstance(requireArguments()))
    }
}
