/*
 * Shows the onboarding landing page and passes user actions to an injected presenter, which calls
 * back through the view methods here to finish the activity, check location permission or move on
 * to the enable-location screen. Dagger injection, presenter attach and detach, and page analytics
 * run from base-class hooks. The view binding lives only between onCreateView and onDestroyView.
 * Once the view exists, the list items and the start button fade in one after another.
 */
package com.eldezo.driverApp.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import com.eldezo.driverApp.core.BaseFragment
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.DaggerComponents
import unnamed.EnableLocationDestination
import unnamed.OnboardingFragmentBinding
import unnamed.OnboardingPresenter
import unnamed.OnboardingView

class OnboardingFragment : BaseFragment(), OnboardingView {

    companion object {
        fun create(): OnboardingFragment {
            return OnboardingFragment()
        }
    }

    @Inject
    lateinit var presenter: OnboardingPresenter

    private var _binding: OnboardingFragmentBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    override val pageName = "OnboardingSingle"

    override val pageType = "Landing"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = OnboardingFragmentBinding.inflate(inflater, container, false)
        return binding.root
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
        binding.signInButton.setOnClickListener {
            presenter.onSignInClick()
        }
        // Only the first click in any 500 ms window reaches the presenter; the sign-in button has
        // no such limit. The subscription is added to compositeDisposable so it is disposed with
        // the fragment's other subscriptions.
        binding.letsGetStartedButton.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { presenter.onLetGetStartedButtonClick() }
            .addTo(compositeDisposable)

        // Each item starts 1700 ms after the one before, which is also the fade duration, so each
        // fade begins as the previous one ends. The button starts at 6800 ms and is fully shown at
        // 8500 ms.
        fadeViewIn(binding.searchListItem)
        fadeViewIn(binding.bookListItem, 1700)
        fadeViewIn(binding.arriveListItem, 3400)
        fadeViewIn(binding.parkListItem, 5100)
        fadeViewIn(binding.letsGetStartedButton, 6800)

    }

    private fun fadeViewIn(view: View, startDelay: Long = 0) {
        // Alpha is set to 0 first so the view stays hidden during its start delay, rather than
        // showing and then fading in.
        view.alpha = 0f
        view.animate()
            .alpha(1f)
            .setStartDelay(startDelay)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(1700)
            .start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun closeActivity() {
        activity?.finish()
    }

    override val hasLocationPermission: Boolean
        get() {
            // Reports false when the fragment has no context, such as when it is detached.
            return context?.let {
                ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            } ?: false
        }

    override fun launchEnableLocationActivity() {
        // Does nothing when the fragment is detached. finish() only schedules the activity's end,
        // so the fragment can still start the next screen, and onboarding is not left behind it in
        // the back stack.
        activity?.let {
            it.finish()
            startActivity(EnableLocationDestination.createIntent(it))
        }
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.onStop()
    }
}
