/*
 * Shows payment methods in a bottom sheet and reports the one the user picks as default. The
 * presenter sends the list in through showPaymentMethods, which passes it to the adapter. The view
 * lifecycle sets the call order: injection and attach happen in onCreateView, start in
 * onViewCreated, and stop in onDestroyView just before the binding is released.
 */
package com.eldezo.driverApp.paymentmethods.defaultpayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import unnamed.BaseThemedActivity
import unnamed.DaggerPaymentMethodsComponent
import unnamed.DefaultPaymentMethodPresenter
import unnamed.DefaultPaymentMethodView
import unnamed.FragmentDefaultPaymentMethodDialogBinding
import unnamed.PaymentMethodAdapter
import unnamed.PaymentMethodModel

class DefaultPaymentMethodDialogFragment : BottomSheetDialogFragment(), DefaultPaymentMethodView {
    private var _binding: FragmentDefaultPaymentMethodDialogBinding? = null
    /**
     * This throws if used before onCreateView or after onDestroyView, so it is only valid while
     * the view exists.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var presenter: DefaultPaymentMethodPresenter
    private val adapter = PaymentMethodAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The cast throws if the host activity is not a BaseThemedActivity.
        DaggerPaymentMethodsComponent
            .builder()
            .activity(requireActivity())
            .mainAppComponent((activity as BaseThemedActivity).appComponent)
            .build()
            .inject(this)
        presenter.attach(this)

        _binding = FragmentDefaultPaymentMethodDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.stop()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener { dismiss() }

        binding.recyclerView.adapter = adapter

        // Start runs only after the adapter is on the list.
        presenter.start()
    }

    fun setDefaultPaymentMethodClickListener(listener: (PaymentMethodModel) -> Unit) {
        // The adapter exists as soon as the fragment does, so a caller can set this before the
        // sheet is shown.
        adapter.setOnDefaultClickListener(listener)
    }

    override fun showPaymentMethods(paymentMethods: List<PaymentMethodModel>) {
        adapter.setPaymentMethods(paymentMethods)
    }

    companion object {
        fun newInstance(): DefaultPaymentMethodDialogFragment {
            return DefaultPaymentMethodDialogFragment()
        }
    }
}
