/*
 * Shows a full-screen dialog with a swipeable pager of info pages, a close button and a "GotIt"
 * action that both dismiss it. newInstance stores the book-ahead flag in the arguments.
 * onViewCreated reads the flag back before setupViewPager uses it to pick the starting page.
 * Analytics go out for the screen view, the impression, each page selection and the GotIt click.
 * The binding lives only between onCreateView and onDestroyView.
 */
package com.eldezo.driverApp.home.home.map

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.lorvivik.R
import com.eldezo.driverApp.core.BaseDialogFragment
import unnamed.DimensionUtils
import unnamed.ParkThenPayInfoAdapter
import unnamed.ParkThenPayInfoBinding
import unnamed.trackClick
import unnamed.trackDisplayed
import unnamed.trackScreenView

class ParkThenPayInfoDialogFragment : BaseDialogFragment() {

    private var _binding: ParkThenPayInfoBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null at those
     * times.
     */
    private val binding get() = _binding!!

    private var isBookAheadSelected: Boolean = false

    override val pageName = "SearchResults"
    override val pageType = "SearchResults"

    /**
     * Reports each page selection with its index as the event position.
     */
    private val viewPagerListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            this@ParkThenPayInfoDialogFragment.trackEvent("Swipe", "WhatsThisModal", "Modal", position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LocationInfoDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ParkThenPayInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give false, so the pager opens on page 1.
        isBookAheadSelected = arguments?.getBoolean("is_book_ahead_selected") ?: false
        setupViewPager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding cannot outlive the destroyed view.
        _binding = null
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        trackScreenView()
        trackImpression("WhatsThisModal", "Modal", 0, hashMapOf())
        trackDisplayed("GotIt")
    }

    private fun setupViewPager() {
        binding.closeButton.setOnClickListener { dismiss() }

        // Handed to the adapter as its callback: it tracks the GotIt click, then dismisses the
        // dialog.
        val action = {
            trackClick("GotIt")
            dismiss()
        }

        binding.viewPager.run {
            adapter = ParkThenPayInfoAdapter(action)
            // Open on the first page when booking ahead was selected, else on the second
            setCurrentItem(if (isBookAheadSelected) 0 else 1, false)
            binding.pageIndicator.setViewPager(this)
            (adapter as ParkThenPayInfoAdapter).registerAdapterDataObserver(binding.pageIndicator.adapterDataObserver)
            // Registered after the initial setCurrentItem, so the starting page is not reported as
            // a swipe.
            registerOnPageChangeCallback(viewPagerListener)

            // Stop the inner RecyclerView clipping its children and space the pages 20dp apart
            (children.first { it is RecyclerView } as RecyclerView).apply {
                clipChildren = false
                // Keeps one page on each side laid out, so neighbouring pages are visible past the
                // unclipped edges.
                binding.viewPager.offscreenPageLimit = 1
                // Converts 20dp to pixels for this display. At a density of 2.0 this gives 40f.
                val sidePadding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    this@ParkThenPayInfoDialogFragment.resources.displayMetrics
                )
                binding.viewPager.setPageTransformer(MarginPageTransformer(DimensionUtils.toPixels(sidePadding)))
            }
        }
    }

    companion object {
        /**
         * Use this factory instead of the constructor, so the flag reaches onViewCreated through
         * the arguments.
         */
        fun newInstance(isBookAheadSelected: Boolean) = ParkThenPayInfoDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean("is_book_ahead_selected", isBookAheadSelected)
            }
        }
    }
}
