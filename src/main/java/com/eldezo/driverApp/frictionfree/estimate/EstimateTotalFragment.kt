/*
 * Runs a screen where the user picks an end date and time after a given start and sees the
 * duration and an estimated amount. The presenter drives the screen through the EstimateTotalView
 * callbacks below. Injection fills the presenter and passes it the location and start time from
 * the arguments. View setup wires clicks and calls start. Date and time pickers hide the
 * surrounding views with an animated constraint change, send their results to the presenter, and
 * restore the layout and picker state when dismissed.
 */
package com.eldezo.driverApp.frictionfree.estimate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.ixlarix.android.sdk.location.Location
import com.lorvivik.frictionfree.R
import com.google.android.material.snackbar.Snackbar
import com.eldezo.driverApp.core.BaseFragment
import unnamed.ComponentProvider
import unnamed.EstimateTotalBinding
import unnamed.EstimateTotalPresenter
import unnamed.EstimateTotalView
import unnamed.ThemedDatePickerDialog
import unnamed.GridTimePickerDialog
import unnamed.applyDefaultStyle
import unnamed.formatDurationParts
import androidx.transition.ChangeBounds
import androidx.transition.Explode
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import java.util.Calendar
import javax.inject.Inject

class EstimateTotalFragment : BaseFragment(), EstimateTotalView {

  private var _binding: EstimateTotalBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; reading it outside that window throws
   * because _binding is null.
   */
  private val binding get() = _binding!!
  override val pageName: String get() = "EstimateTotal"
  override val pageType: String get() = "Scan"
  @Inject
  lateinit var presenter: EstimateTotalPresenter;

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState);
    _binding = EstimateTotalBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the binding so the destroyed view hierarchy is not held while the fragment lives on.
    _binding = null
  }

  override fun onBindPresenter() {
    super.onBindPresenter()
    presenter.attachView(this)
  }

  override fun onUnBindPresenter() {
    super.onUnBindPresenter()
    presenter.detachView()
  }

  override fun onInitDagger() {
    ComponentProvider.builder()
        .appComponent(mainAppComponent)
        .view(this)
        .activity(requireActivity())
        .build()
        .inject(this)

    // Keys match those written by newInstance; the !! throws if the fragment was built without
    // those arguments.
    val location = arguments?.getParcelable<Location>("extra_location")!!
    val startTime = arguments?.getString("extra_start_time")!!
    presenter.initialize(location, startTime)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.toolbar.setNavigationOnClickListener { presenter.onBackClicked() }
    // Date ripple starts on. The first date click turns it off and turns the time ripple on, and a
    // time click turns both off.
    binding.endDateAndTimeView.isDateRippleEnabled = true
    binding.endDateAndTimeView.setDateClickListener {
      // Guarded so a later date click, with the date ripple already off, does not turn the time
      // ripple back on after a time click cleared it.
      if (binding.endDateAndTimeView.isDateRippleEnabled) {
        binding.endDateAndTimeView.isDateRippleEnabled = false
        binding.endDateAndTimeView.timeRippleEnabled = true
      }
      // The presenter hears about every date click, whether or not the ripples changed.
      presenter.onDateRippleFinished()
    }
    binding.endDateAndTimeView.setTimeClickListener {
      binding.endDateAndTimeView.isDateRippleEnabled = false
      binding.endDateAndTimeView.timeRippleEnabled = false
      presenter.onTimeRippleFinished()
    }

    presenter.start()
  }

  override fun onSendPageAnalytics() {
    super.onSendPageAnalytics()
    presenter.sendAnalytics()
  }

  override fun showDatePicker(year: Int, month: Int, dayOfMonth: Int, minDate: Calendar) {
    // State is 1 while the date picker is open, 2 for the time picker, and reset to 0 on dismiss.
    binding.endDateAndTimeView.state = 1
    animateTimeSelectView(true)

    ThemedDatePickerDialog.newInstance(year, month, dayOfMonth).apply {
      setOnDateSetListener { _, y, m, d -> presenter.onDateSelected(y, m, d) }
      // minDate from the presenter is handed to the dialog as its lower bound.
      setMinDate(minDate)
      // Dismissal notifies the presenter, brings the hidden views back and resets the state,
      // mirroring the setup above.
      setDismissListener {
        presenter.onPickerDismissed()
        animateTimeSelectView(false)
        binding.endDateAndTimeView.state = 0
      }
    }.show(parentFragmentManager, "")
  }

  override fun showTimePicker(hour: Int, minute: Int) {
    binding.endDateAndTimeView.state = 2
    animateTimeSelectView(true)

    // The chosen hour and minute go straight to the presenter, which decides what to show next.
    GridTimePickerDialog.newInstance(requireContext(), hour, minute) { _, h, m ->
      presenter.onTimeSelected(h, m)
    }.apply {
      setDismissListener {
        presenter.onPickerDismissed()
        animateTimeSelectView(false)
        binding.endDateAndTimeView.state = 0
      }
    }.show(parentFragmentManager, "")
  }

  override fun updateStartDateTime(date: String, time: String) {
    binding.startDateAndTimeView.date = date
    binding.startDateAndTimeView.time = time
  }

  override fun updateEndDateTime(date: String, time: String) {
    binding.endDateAndTimeView.date = date
    binding.endDateAndTimeView.time = time
  }

  override fun updateDuration(days: Int, hours: Int, minutes: Int) {
    // formatted_duration string of the app module
    binding.durationTextView.text = getString(2131886342,
        context?.formatDurationParts(days, hours, minutes))
  }

  override fun showEstimateAmount(amount: String) {
    binding.amountTextView.text = amount
    // The amount view and the loading view are shown one at a time; each of these three methods
    // sets both.
    binding.amountTextView.visibility = View.VISIBLE
    binding.loadingView.visibility = View.GONE
  }

  override fun showLoadingEstimateAmount() {
    binding.loadingView.visibility = View.VISIBLE
    binding.amountTextView.visibility = View.GONE
  }

  override fun showNoEstimateAmount() {
    binding.amountTextView.text = getString(R.string.msg_na)
    binding.amountTextView.visibility = View.VISIBLE
    binding.loadingView.visibility = View.GONE
  }

  override fun showEndMustBePostStartError() {
    showSnackbar(getString(R.string.error_endTimeAfterStartTime))
  }

  override fun closeActivity() {
    activity?.finish()
  }

  // Hides the surrounding views while a picker is shown and brings them back afterwards.
  private fun animateTimeSelectView(isPickerShown: Boolean) {
    val visibility = if (isPickerShown) View.GONE else View.VISIBLE
    // Cloning copies the current constraints, so only the three visibilities below differ from
    // what is on screen.
    val constraintSet = ConstraintSet().apply { clone(binding.container) }
    constraintSet.setVisibility(R.id.appBarLayout, visibility)
    constraintSet.setVisibility(R.id.estimateTotalContainer, visibility)
    constraintSet.setVisibility(R.id.durationTextView, visibility)

    val fade = Fade().apply {
      addTarget(R.id.durationTextView)
    }

    val change = ChangeBounds().apply {
      addTarget(R.id.endDateAndTimeView)
      addTarget(R.id.durationTextView)
    }

    // Explode moves the app bar and container out, ChangeBounds repositions the end view and
    // duration, and Fade handles the duration text.
    val explode = Explode().apply {
      addTarget(R.id.appBarLayout)
      addTarget(R.id.estimateTotalContainer)
    }

    val transitionSet = TransitionSet().apply {
      addTransition(explode)
      addTransition(change)
      addTransition(fade)
    }

    // Must come before applyTo; applying the constraint set first would change the layout at once
    // with no animation.
    TransitionManager.beginDelayedTransition(binding.container, transitionSet)
    constraintSet.applyTo(binding.container)
  }

  private fun showSnackbar(message: String) {
    Snackbar.make(binding.container, message, Snackbar.LENGTH_LONG).applyDefaultStyle().show()
  }

  companion object {
    /**
     * Argument keys here must stay in step with those read in onInitDagger.
     */
    fun newInstance(location: Location, startTime: String): EstimateTotalFragment = EstimateTotalFragment().apply {
      arguments = Bundle().apply {
        putParcelable("extra_location", location)
        putString("extra_start_time", startTime)
      }
    }
  }
}
