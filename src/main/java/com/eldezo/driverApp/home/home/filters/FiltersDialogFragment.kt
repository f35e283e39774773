/*
 * A full-screen filter dialog that opens and closes with a circular reveal centered on coordinates
 * passed in by newInstance. Taps on the filter buttons and rows are turned into string keys and
 * sent to the injected presenter. The presenter calls back through the view interface to set
 * checked states, show the facility count, toggle the facilities section and close the dialog.
 * Quotes can arrive before injection, so they are cached and replayed in onViewCreated.
 */
package com.eldezo.driverApp.home.home.filters

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import com.lorvivik.R
import com.eldezo.driverApp.core.BaseDialogFragment
import javax.inject.Inject
import kotlin.math.max
import unnamed.DialogFragmentFiltersBinding
import unnamed.FacilitiesContract
import unnamed.FacilitiesView
import unnamed.FeatureFlag
import unnamed.DaggerFragmentComponent
import unnamed.QuoteModel

internal class FiltersDialogFragment : BaseDialogFragment(), FacilitiesView, View.OnLayoutChangeListener {

  /**
   * The binding is valid only between onCreateView and onDestroyView, and reading it outside that
   * span throws.
   */
  private val binding get() = _binding!!
  private var _binding: DialogFragmentFiltersBinding? = null

  override val pageName = "FilterResults"
  override val pageType = "Search"

  var filtersChangedListener: (() -> Unit)? = null
  var dismissListener: (() -> Unit)?= null

  /**
   * This keeps the latest quotes so onViewCreated can pass them on even if they arrived before the
   * presenter was injected.
   */
  private var quotes: List<QuoteModel> = emptyList()

  @Inject
  lateinit var presenter: FacilitiesContract

  /**
   * Both the down and up back events are consumed, so the dialog never closes on its own. The
   * presenter is told only once, on the up event, and it decides when to close.
   */
  private val backKeyListener = DialogInterface.OnKeyListener { dialogInterface, keyCode, keyEvent ->
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (keyEvent.action == KeyEvent.ACTION_UP) {
        presenter.onBackClicked()
      }
      true
    } else {
      false
    }
  }

  // Maps the tapped filter view to its filter key
  private val filterCheckListener: CheckableListener = { view, checked ->
    val key = when (view.id) {
      R.id.exitAndReEntryListItem -> "reentry"
      R.id.selfParkButton -> "self_park"
      R.id.valetButton -> "valet"
      R.id.coveredButton -> "indoor"
      R.id.uncoveredButton -> "uncovered"
      R.id.electricChargingListItem -> "vehicle_charging"
      R.id.securityOnSiteListItem -> "security"
      R.id.accessibleSpacesListItem -> "handicap"
      R.id.attendedListItem -> "attended"
      R.id.timeExtensionAllowedListItem -> "supports_booking_extension"
      R.id.parkThenPaySwitch -> "park_then_pay"
      else -> ""
    }

    presenter.onFilterToggled(key, checked)
  }

  private fun createRevealAnimation(centerX : Int, centerY : Int, isReverse: Boolean = false) : Animator {
    // The largest side is used as the radius. For a 1080×1920 content layout, the circle grows
    // from 0 to 1920 px.
    val maxRadius = max(binding.contentLayout.width, binding.contentLayout.height).toFloat()
    val startRadius = if (isReverse) maxRadius else 0.toFloat()
    val endRadius = if (isReverse) 0.toFloat() else maxRadius

    val animation = ViewAnimationUtils.createCircularReveal(binding.contentLayout, centerX, centerY, startRadius, endRadius)

    animation.apply {
      duration = 350
      interpolator = AccelerateDecelerateInterpolator()
    }

    return animation
  }

  override fun navigateBackToMap() {
    // Bundle.getInt returns 0 for a missing key, so the fallback to the layout center applies only
    // when there are no arguments at all.
    val animation = createRevealAnimation(arguments?.getInt("circle_reveal_x") ?: binding.contentLayout.width / 2, arguments?.getInt("circle_reveal_y") ?: binding.contentLayout.height/ 2, true)

    animation.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        // Dismissal waits for the shrink to finish so the content stays visible while it
        // collapses. The dismiss listener is notified after that.
        dismiss()
        dismissListener?.invoke()
      }
    })

    animation.start()
  }

  override fun notifyFiltersChanged() {
    filtersChangedListener?.invoke()
  }

  override fun onBindPresenter() {
    presenter.attachView(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = DialogFragmentFiltersBinding.inflate(inflater, container, false)

    binding.root.addOnLayoutChangeListener(this)
    dialog?.setOnKeyListener(backKeyListener)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onInitDagger() {
    DaggerFragmentComponent.builder()
      .appComponent(mainAppComponent)
      .build()
      .injectFilters(this)
  }

  // Starts the reveal animation once the root view has its first layout
  override fun onLayoutChange(
    v: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int
  ) {
    // The listener removes itself, so the reveal plays only on the first layout and not on later
    // relayouts.
    v.removeOnLayoutChangeListener(this)
    binding.contentLayout.visibility = View.VISIBLE

    val animation = createRevealAnimation(arguments?.getInt("circle_reveal_x") ?: binding.contentLayout.width / 2, arguments?.getInt("circle_reveal_y") ?: binding.contentLayout.height / 2)

    animation.start()
  }

  override fun onSendPageAnalytics() {
    super.onSendPageAnalytics()

    presenter.onStop()
  }

  override fun onUnBindPresenter() {
    presenter.detachView()
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // INVISIBLE keeps the layout measured, which the reveal radius needs, while hiding the content
    // until the animation starts.
    binding.contentLayout.visibility = View.INVISIBLE

    val backgroundColorResource = when {
      mainAppComponent.featureFlagsProvider.isFeatureEnabled(FeatureFlag.DARK_MODE) -> R.color.colorBackgroundDark
      else -> R.color.colorBackground
    }

    binding.contentLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), backgroundColorResource))

    binding.closeButton.setOnClickListener {
      presenter.onCloseClicked()
    }

    binding.clearButton.setOnClickListener {
      presenter.onClearClicked()
    }

    binding.parkThenPaySwitch.listener = filterCheckListener
    binding.valetButton.listener = filterCheckListener
    binding.selfParkButton.listener = filterCheckListener
    binding.coveredButton.listener = filterCheckListener
    binding.uncoveredButton.listener = filterCheckListener
    binding.accessibleSpacesListItem.listener = filterCheckListener
    binding.attendedListItem.listener = filterCheckListener
    binding.electricChargingListItem.listener = filterCheckListener
    binding.exitAndReEntryListItem.listener = filterCheckListener
    binding.securityOnSiteListItem.listener = filterCheckListener
    binding.timeExtensionAllowedListItem.listener = filterCheckListener

    binding.showFacilitiesButton.setOnClickListener {
      presenter.onApplyClicked()
    }

    // The presenter starts first and then receives the cached quotes, which may be the initial
    // empty list.
    presenter.start()
    presenter.onQuotesLoaded(quotes)
  }

  override fun showFacilitiesSection() {
    binding.facilities.visibility = View.VISIBLE
    binding.parkThenPaySwitch.visibility = View.VISIBLE
  }

  override fun hideFacilitiesSection() {
    binding.facilities.visibility = View.GONE
    binding.parkThenPaySwitch.visibility = View.GONE
  }

  override fun updateSelectedFilter(
      key: String,
      checked: Boolean
  ) {
    // Unknown keys are ignored. For the view classes shown, setting isChecked changes only how
    // they look and does not call their listener, so the presenter is not sent the change again.
    when (key) {
      "reentry" -> binding.exitAndReEntryListItem.isChecked = checked
      "self_park" -> binding.selfParkButton.isChecked = checked
      "valet" -> binding.valetButton.isChecked = checked
      "indoor" -> binding.coveredButton.isChecked = checked
      "uncovered" -> binding.uncoveredButton.isChecked = checked
      "vehicle_charging" -> binding.electricChargingListItem.isChecked = checked
      "security" -> binding.securityOnSiteListItem.isChecked = checked
      "handicap" -> binding.accessibleSpacesListItem.isChecked = checked
      "attended" -> binding.attendedListItem.isChecked = checked
      "supports_booking_extension" -> binding.timeExtensionAllowedListItem.isChecked = checked
      "park_then_pay" -> binding.parkThenPaySwitch.isChecked = checked
    }
  }

  override fun updateFacilityCount(count: Int) {
    // The plural form is chosen from count, and count is also formatted into the text. For
    // example, 1 and 5 pick different forms.
    binding.showFacilitiesButton.text = context?.resources?.getQuantityString(R.plurals.showNumberFacilities, count, count)
  }

  fun updateQuotes(quotes: List<QuoteModel>) {
    this.quotes = quotes
    // The presenter is injected later in the lifecycle, so before then the quotes are only stored
    // for onViewCreated.
    if (this::presenter.isInitialized) {
      presenter.onQuotesLoaded(quotes)
    }
  }

  companion object {

    /**
     * The coordinates become the center of both reveal animations, measured in content layout
     * coordinates.
     */
    fun newInstance(centerX: Int, centerY: Int): FiltersDialogFragment {
      val args = Bundle().apply {
        putInt("circle_reveal_x", centerX)
        putInt("circle_reveal_y", centerY)
      }

      return FiltersDialogFragment().apply {
        arguments = args
      }
    }
  }
}
