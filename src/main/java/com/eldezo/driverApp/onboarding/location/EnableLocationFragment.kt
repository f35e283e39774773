/*
 * Asks the user to allow fine location access. The continue and no-thanks taps and the permission
 * result go to an injected presenter, which drives the screen back through
 * requestLocationPermission and closeActivity. Injection uses the same onboarding component
 * builder as the onboarding fragment. The view binding is held only between onCreateView and
 * onDestroyView.
 */
package com.eldezo.driverApp.onboarding.location

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eldezo.driverApp.core.BaseFragment
import javax.inject.Inject
import unnamed.DaggerComponents
import unnamed.EnableLocationPresenter
import unnamed.EnableLocationView
import unnamed.FragmentEnableLocationBinding
import android.Manifest
import unnamed.setOnDebouncedClickListener

class EnableLocationFragment : BaseFragment(), EnableLocationView {

    companion object {
        fun create(): EnableLocationFragment = EnableLocationFragment()
    }

    @Inject
    lateinit var presenter: EnableLocationPresenter

    private var _binding: FragmentEnableLocationBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView, where _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = FragmentEnableLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onInitDagger() {
        DaggerComponents
            .onboardingBuilder()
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.continueButton.setOnDebouncedClickListener {
            presenter.onContinueClick()
        }

        binding.noThanksButton.setOnDebouncedClickListener {
            presenter.onNoThanksClick()
        }
    }

    override fun closeActivity() {
        activity?.finish()
    }

    override fun requestLocationPermission() {
        // 1001 is the request code that comes back in onRequestPermissionsResult, and that method
        // does not check it.
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1001)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onPermissionResult()
    }
}
