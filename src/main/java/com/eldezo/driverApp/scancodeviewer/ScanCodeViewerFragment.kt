/*
 * Shows a single scan code and can return a scanned ticket to the host activity. create packs the
 * launch values into arguments, and onInitDagger injects the presenter first and only then reads
 * those arguments back and passes them to presenter.initialize. The bind hooks attach and detach
 * the presenter, and it is started once the view exists. It calls back into showScanCode to draw
 * the code and into returnScannedTicketStatusResult to close the screen with a result.
 */
package com.eldezo.driverApp.scancodeviewer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.scancodeviewer.R
import com.eldezo.driverApp.core.BaseFragment
import driverapp.eldezo.com.core.util.BarcodeType
import javax.inject.Inject
import unnamed.ComponentProvider
import unnamed.ScanCodeViewerBinding
import unnamed.ScanCodeViewerPresenter
import unnamed.ScanCodeViewerView
import unnamed.ToolbarConfig
import unnamed.getLongOrNull
import unnamed.requireString

class ScanCodeViewerFragment : BaseFragment(), ScanCodeViewerView {

    companion object {

        /**
         * The format is stored by its name so it can be rebuilt with valueOf. The optional ids are
         * written only when non-null, so a missing key is what getLongOrNull reads back as null.
         */
        fun create(format: BarcodeType, data: String, errorCorrection: String?, locationId: String,
                   bookingId: Long?, ticketId: Long?, isOnDemand: Boolean): ScanCodeViewerFragment {
            val fragment = ScanCodeViewerFragment()
            val args = Bundle()
            args.putString("extra_format", format.name)
            args.putString("extra_data", data)
            args.putString("extra_error_correction", errorCorrection)
            args.putString("extra_location_id", locationId)
            bookingId?.let { args.putLong("extra_booking_id", it) }
            ticketId?.let { args.putLong("extra_ticket_id", it) }
            args.putBoolean("extra_is_on_demand_scan_code", isOnDemand)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: ScanCodeViewerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws if the binding is read
     * outside that window.
     */
    private val binding get() = _binding!!

    override val pageName: String
        get() = "StandaloneBarcode"
    override val pageType: String
        get() = "Pass"

    @Inject
    lateinit var presenter: ScanCodeViewerPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ScanCodeViewerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onInitDagger() {
        ComponentProvider.get().createBuilder(this)
            .activity(requireActivity())
            .appComponent(mainAppComponent)
            .build()
            .inject(this)

        // Runs after inject, since presenter is lateinit and initialize needs it. The key here is
        // extra_format, not the activity's extra_code_format.
        val codeFormat = BarcodeType.valueOf(requireArguments().requireString("extra_format"))
        val codeData = requireArguments().requireString("extra_data")
        val codeErrorCorrection = requireArguments().getString("extra_error_correction")
        val locationId = requireArguments().requireString("extra_location_id")
        val bookingId = requireArguments().getLongOrNull("extra_booking_id")
        val ticketId = requireArguments().getLongOrNull("extra_ticket_id")
        // getBoolean falls back to false for a missing key, though create always writes it.
        val isOnDemand = requireArguments().getBoolean("extra_is_on_demand_scan_code")
        presenter.initialize(codeFormat, codeData, codeErrorCorrection, locationId, bookingId, ticketId, isOnDemand)
    }

    override fun getToolbarConfig(): ToolbarConfig =
        ToolbarConfig().apply {
            size = ToolbarConfig.ToolbarSize.SMALL
            title = getString(R.string.title_scanCodeAtGate)
            backIconRes = R.drawable.ic_nav_bar_close
        }

    override fun onBindPresenter() {
        presenter.attachView(this)
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started after the binding is inflated, so a showScanCode callback has a view to draw
        // into.
        presenter.start()
    }

    override fun onUnBindPresenter() {
        presenter.detachView()
    }

    override fun showScanCode(format: BarcodeType, data: String, errorCorrection: String?) {
        binding.scanCodeView.setBarcode(format, data, errorCorrection)
    }

    override fun returnScannedTicketStatusResult(ticket: Ticket?) {
        // With no attached activity, nothing is returned or finished; a null ticket is still sent
        // with RESULT_OK.
        activity?.let {
            val intent = Intent()
            intent.putExtra("result_extra_scanned_in_ticket", ticket)
            it.setResult(Activity.RESULT_OK, intent)
            it.finish()
        }
    }
}
