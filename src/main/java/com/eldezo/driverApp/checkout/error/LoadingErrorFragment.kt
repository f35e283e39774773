/*
 * Shows a retry screen after a quote fails to load. It carries the loader's original parameter
 * bundle nested in its own arguments. On retry it pops itself and opens a new loader built from
 * that same bundle, so the lookup repeats with identical inputs. The presenter is attached and
 * detached through the base-class hooks and handles retry clicks, back presses and page analytics.
 * The view binding lives only while the view exists.
 */
package com.eldezo.driverApp.checkout.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.eldezo.driverApp.checkout.loader.QuoteLoadingFragment
import com.eldezo.driverApp.core.BaseFragment
import javax.inject.Inject
import unnamed.DaggerComponents
import unnamed.FragmentLoadingErrorBinding
import unnamed.LoadingErrorPresenter
import unnamed.LoadingErrorView

class LoadingErrorFragment: BaseFragment(), LoadingErrorView {
    @Inject
    lateinit var presenter: LoadingErrorPresenter

    override val pageType: String = "Error"
    override val pageName: String = "DeepLinkError"

    private var _binding: FragmentLoadingErrorBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    override fun onInitDagger() {
        DaggerComponents.builder()
            .activity(requireActivity())
            .appComponent(mainAppComponent)
            .build()
            .inject(this)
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
        _binding = FragmentLoadingErrorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.retryButton.setOnClickListener { presenter.onRetryClicked() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    /**
     * Pops the back stack before opening the loader, so the error screen is replaced rather than
     * left underneath it.
     */
    override fun navigateToQuoteLoading() {
        parentFragmentManager.popBackStack()
        // The !! holds for fragments made by newInstance, which always sets this key; one built
        // any other way would throw here.
        val params = requireArguments().getBundle(EXTRA_QUOTE_PARAMS)!!
        navigateTo(QuoteLoadingFragment.newInstance(params))
    }

    override fun closeActivity() {
        activity?.finish()
    }

    /**
     * The presenter's answer is returned unchanged to the base class.
     */
    override fun onBackPressed(): Boolean {
        return presenter.onBackPressed()
    }

    companion object {
        private const val EXTRA_QUOTE_PARAMS = "quote_params"

        /**
         * The parameters are nested as one bundle, not merged, so their keys stay separate from
         * this fragment's own argument keys.
         */
        fun newInstance(params: Bundle) = LoadingErrorFragment().apply {
            arguments = bundleOf(EXTRA_QUOTE_PARAMS to params)
        }
    }
}
