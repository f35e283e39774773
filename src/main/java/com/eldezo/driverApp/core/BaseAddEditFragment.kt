/*
 * Base screen for add and edit forms. It inflates a shared layout, lets subclasses supply a header
 * view and an input view, and exposes the save and delete buttons. While the user scrolls, a
 * scroll listener shrinks the header image (never below half size) and moves it and the bottom
 * header up; back at the top, both animate to their resting state. When scrolling stops partway
 * into the header band, the end-of-scroll listener snaps either fully past the header or back to
 * the top. The binding exists only between onCreateView and onDestroyView, and onDestroyView
 * detaches both listeners before clearing it.
 */
package com.eldezo.driverApp.core

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.lorvivik.R
import com.eldezo.driverApp.core.ui.MaterialProgressButton
import com.eldezo.driverApp.core.ui.ResponsiveScrollView
import unnamed.FragmentBaseAddEditBinding
import unnamed.ToolbarConfig
import unnamed.getColorAttr

abstract class BaseAddEditFragment: BaseFragment() {
    private var _binding: FragmentBaseAddEditBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    fun deleteButton(): MaterialProgressButton = binding.deleteButton

    fun saveButton(): MaterialProgressButton = binding.saveButton

    open val toolbarTitle = ""

    /**
     * Requires the fragment to be attached, because requireContext resolves the background and
     * title colours from the current theme.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig().apply {
            size = ToolbarConfig.ToolbarSize.SMALL
            title = toolbarTitle
            backIconRes = R.drawable.ic_close_15dp
            navIconColorRes = R.color.iconColor
            backgroundColor = requireContext().getColorAttr(android.R.attr.windowBackground)
            titleColor = requireContext().getColorAttr(android.R.attr.textColorPrimary)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentBaseAddEditBinding.inflate(inflater, container, false)
        // Subclass views are added before the header height is computed. That height is a fixed
        // 120dp converted to pixels, for example 360 px at a display density of 3.
        initView(inflater, container, binding.root)
        initialHeaderImageHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, resources.displayMetrics).toInt()
        return binding.root
    }

    /**
     * Full header band height in pixels; it stays zero until onCreateView sets it.
     */
    private var initialHeaderImageHeight = 0

    private val scrollChangeListener = ViewTreeObserver.OnScrollChangedListener {
        val headerImageContainer = binding.headerImageContainer
        val bottomHeader = binding.bottomHeader
        val scrollY = binding.scrollView.scrollY
        // Stops any running return-to-top animation so it does not overwrite the scale and
        // positions set by hand below.
        headerImageContainer.animate().cancel()
        bottomHeader.animate().cancel()
        if (scrollY > 0) {
            // With a 360 px header, scrollY 90 gives 270 / 360 = 0.75, while scrollY 200 gives 160
            // / 360 = 0.44, which the next check raises to 0.5.
            var scale = (initialHeaderImageHeight - scrollY) / initialHeaderImageHeight.toFloat()
            if(scale < 0.5) { //Stop shrinking at 50%
                scale = 0.5f
            }
            headerImageContainer.scaleX = scale
            headerImageContainer.scaleY = scale
            // This reduces to -scrollY, so the header image moves up by exactly the scrolled
            // distance, for example to y = -90 at scrollY 90.
            val translationY = (initialHeaderImageHeight - scrollY) - initialHeaderImageHeight
            headerImageContainer.y = translationY.toFloat()
            bottomHeader.y = -scrollY.toFloat()
        } else if(headerImageContainer.scaleX != 1f){
            //Back at the top: animate the header back to its full size
            headerImageContainer.animate().scaleX(1f).scaleY(1f).y(0f).start()
            bottomHeader.animate().y(0f).start()
        }
    }

    /**
     * Snaps only while the header is partly scrolled. With a 360 px header the threshold is 126
     * px, so scrollY 150 snaps to 360 and scrollY 100 snaps to 0; at scrollY 360 or more nothing
     * happens.
     */
    private val onEndScrollListener = object : ResponsiveScrollView.OnEndScrollListener {
        override fun onScrollEnd() {
            val scrollY = binding.scrollView.scrollY
            if (scrollY < initialHeaderImageHeight) {
                val shouldScrollToEnd = scrollY > initialHeaderImageHeight * 0.35f
                val scrollTo = if (shouldScrollToEnd) initialHeaderImageHeight else 0

                // Posted to the view's queue, so the smooth scroll starts after the current
                // callback returns.
                binding.scrollView.post { binding.scrollView.smoothScrollTo(0, scrollTo) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both listeners dereference binding, so they are removed before _binding is cleared on
        // the next line.
        binding.scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollChangeListener)
        binding.scrollView.onEndScrollListener = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(scrollChangeListener)
        binding.scrollView.onEndScrollListener = onEndScrollListener
    }

    fun showDeleteButton(show: Boolean) {
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        if(show) binding.deleteButton.visibility = View.VISIBLE else binding.deleteButton.visibility = View.GONE
    }

    /**
     * Called from onCreateView, so each new view inflates fresh subclass views. Each returned view
     * must not already have a parent, or addView throws.
     */
    private fun initView(inflater: LayoutInflater, container: ViewGroup?, rootView: View) {
        val containerLayout = rootView.findViewById<LinearLayout>(R.id.containerLayout)
        val headerImageContainer = rootView.findViewById<FrameLayout>(R.id.headerImageContainer)
        containerLayout.addView(onCreateInputView(inflater, container))
        headerImageContainer.addView(onCreateHeaderView(inflater, container))
    }
    
    abstract fun onCreateHeaderView(inflater: LayoutInflater, container: ViewGroup?) : View
    abstract fun onCreateInputView(inflater: LayoutInflater, container: ViewGroup?) : View
}
