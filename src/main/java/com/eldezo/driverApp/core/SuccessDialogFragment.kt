/*
 * Shows a full-screen success dialog that plays a check animation, reveals a circle behind it and
 * can close itself. Title, message, page analytics data and the auto-dismiss flag travel in the
 * arguments set by newInstance, and onViewCreated and the overridden properties read them back.
 * The first layout starts a circular reveal. When the check animation ends, dismissRunnable is
 * scheduled 2500 ms later; it calls onSuccessDelayFinished and, with auto-dismiss on, runs the
 * reveal in reverse and then dismisses. onDestroyView removes any pending run and releases the
 * binding.
 */
package com.eldezo.driverApp.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.lorvivik.R
import kotlin.math.max
import unnamed.SuccessDialogBinding

class SuccessDialogFragment : BaseDialogFragment(),
    View.OnLayoutChangeListener {

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    private var _binding: SuccessDialogBinding? = null

    private var isAutoDismiss = true
    private var autoDismsissHandler = Handler()

    /**
     * Set by the caller; it runs when the opening reveal ends.
     */
    var onFinishAnimatingIn: (() -> Unit)? = null
    /**
     * Set by the caller; it runs 2500 ms after the check animation ends.
     */
    var onSuccessDelayFinished: (() -> Unit)? = null

    // Falls back to the locally set value when no page uuid was passed in the arguments
    override var uuid: String = ""
        get() {
            // For example, an argument of "abc" always wins, while a blank argument returns
            // whatever was last set, which starts out empty.
            val pageUuid = arguments?.getString(ARG_PAGE_UUID) ?: ""
            return if (pageUuid.isBlank()) field else pageUuid
        }
        set(value) {
            field = value
        }

    override val pageName: String
        get() = arguments?.getString(ARG_PAGE_NAME) ?: ""

    override val pageType: String
        get() = arguments?.getString(ARG_PAGE_TYPE) ?: ""

    companion object {

        private const val ARG_PAGE_UUID = "page_uuid"
        private const val ARG_PAGE_NAME = "page_name"
        private const val ARG_PAGE_TYPE = "page_type"
        private const val ARG_PAGE_PROPERTIES = "page_properties"
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_AUTO_DISMISS = "is_auto_dismiss"

        /**
         * uuid, title and message default to empty strings; a blank title or message hides its
         * view, and a blank uuid leaves the locally set value in use.
         */
        fun newInstance(
            uuid: String = "",
            pageName: String,
            pageType: String,
            title: String = "",
            message: String = "",
            properties: HashMap<String, String> = hashMapOf(),
            isAutoDismiss: Boolean = true
        ) = SuccessDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PAGE_UUID, uuid)
                putString(ARG_PAGE_NAME, pageName)
                putString(ARG_PAGE_TYPE, pageType)
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
                putSerializable(ARG_PAGE_PROPERTIES, properties)
                putBoolean(ARG_AUTO_DISMISS, isAutoDismiss)
            }
        }
    }


    /**
     * Returns true for the back key on both press and release, which consumes it so that back
     * cannot close the dialog; other keys pass through.
     */
    private val backKeyListener = DialogInterface.OnKeyListener { _, keyCode, _ ->
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                return@OnKeyListener true
            }
            else -> {
                return@OnKeyListener false
            }
        }
    }

    private val checkAnimationListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            // A new handler is created on each run, and onDestroyView removes dismissRunnable from
            // whichever handler was assigned last.
            autoDismsissHandler = Handler()
            autoDismsissHandler.postDelayed(dismissRunnable, 2500)
        }
    }

    /**
     * Calls onSuccessDelayFinished even when auto-dismiss is off, leaving closing to the caller.
     */
    private val dismissRunnable = Runnable {
        onSuccessDelayFinished?.invoke()

        if (isAutoDismiss) {
            navigateBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.SuccessDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SuccessDialogBinding.inflate(inflater, container, false)
        // The listener starts the reveal once the root has been laid out and circleView has a
        // size.
        binding.root.addOnLayoutChangeListener(this)
        dialog?.setOnKeyListener(backKeyListener)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops a pending dismiss so that navigateBack cannot touch the binding after it has been
        // cleared.
        autoDismsissHandler.removeCallbacks(dismissRunnable)

        _binding = null
    }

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
        // Removed first so that later layout passes do not start the reveal again.
        v.removeOnLayoutChangeListener(this)

        binding.circleView.visibility = View.VISIBLE

        // With a circleView 1080 px wide and 1920 px tall the default centre is (540, 960); a zero
        // size gives 0 on that axis.
        val centerX = if (binding.circleView.width > 0) {
            binding.circleView.width / 2
        } else {
            0
        }
        val centerY = if (binding.circleView.height > 0) {
            binding.circleView.height / 2
        } else {
            0
        }

        // Reveal-origin keys in the arguments override the centre; newInstance does not set them.
        val x = arguments?.getInt("circle_reveal_x", centerX) ?: centerX
        val y = arguments?.getInt("circle_reveal_y", centerY) ?: centerY

        createRevealAnimation(x, y).start()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()

        // The page view is sent only when both a name and a type were passed.
        if (pageName.isNotBlank() && pageType.isNotBlank()) {
            trackPageView(getPageProperties())
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = arguments?.getString(ARG_TITLE)
        val message = arguments?.getString(ARG_MESSAGE)
        // Bundle.getBoolean returns false when the key is absent, so the result is true without
        // the flag only when there are no arguments at all.
        isAutoDismiss = arguments?.getBoolean(ARG_AUTO_DISMISS) ?: true

        binding.titleView.text = title
        binding.messageView.text = message

        binding.titleView.visibility =
            if (title.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }

        binding.messageView.visibility =
            if (message.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // Hidden until the first layout makes it visible and starts the reveal.
        binding.circleView.visibility = View.INVISIBLE

        binding.animationView.addAnimatorListener(checkAnimationListener)
        binding.animationView.playAnimation()
    }

    private fun createRevealAnimation(revealX: Int, revealY: Int, isReverse: Boolean = false): Animator {
        // For example, max(1080, 1920) gives 1920, so the forward reveal grows the radius from 0
        // to 1920 over 350 ms and the reverse shrinks it back to 0.
        val maxSize = max(binding.circleView.width, binding.circleView.height).toFloat()
        val startRadius = if (isReverse) {
            maxSize
        } else {
            0f
        }
        val endRadius = if (isReverse) {
            0f
        } else {
            maxSize
        }

        return ViewAnimationUtils.createCircularReveal(
            binding.circleView,
            revealX,
            revealY,
            startRadius,
            endRadius
        ).apply {
            duration = 350
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)

                    // Only the reveal calls onFinishAnimatingIn; the reverse reveal on close
                    // does not.
                    if (!isReverse) {
                        onFinishAnimatingIn?.invoke()
                    }

                }
            })
        }
    }

    private fun getPageProperties(): HashMap<String, String> {
        // A missing value, or one that is not a HashMap, yields a new empty map.
        val properties = arguments?.getSerializable(ARG_PAGE_PROPERTIES) as? HashMap<String, String>

        return if (properties != null) {
            properties
        } else {
            HashMap()
        }
    }

    /**
     * Shrinks the circle back to the same origin the opening reveal used, and dismisses once that
     * animation ends.
     */
    private fun navigateBack() {
        val centerX = if (binding.circleView.width > 0) {
            binding.circleView.width / 2
        } else {
            0
        }
        val centerY = if (binding.circleView.height > 0) {
            binding.circleView.height / 2
        } else {
            0
        }

        val x = arguments?.getInt("circle_reveal_x", centerX) ?: centerX
        val y = arguments?.getInt("circle_reveal_y", centerY) ?: centerY

        createRevealAnimation(x, y, true).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)

                    dismiss()
                }
            })
            start()
        }
    }
}
