/*
 * A Google sign-in button with three states: idle and loading show the content view, and disabled
 * shows an alternate view. The button's own layout always carries an internal listener that
 * forwards a tap to the caller's listener only when idle and unlocked, then blocks further taps
 * for one second. Loading keeps the lock held until the state changes back to idle.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import unnamed.GoogleLoginButtonBinding

class GoogleLoginButton @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
  : RelativeLayout(context, attrs, defStyle) {

  private val binding = GoogleLoginButtonBinding.inflate(LayoutInflater.from(context), this, true)
  private var clickListener: OnClickListener? = null
  private var clickLocked = false

  /**
   * Setting the current value again is ignored. Entering loading locks clicks and entering idle
   * unlocks them; disabled leaves the lock untouched, since the listener checks for idle anyway.
   */
  var state: Int = STATE_IDLE
    set(value) {
      if (value == field) return
      field = value
      if (STATE_IDLE == field || STATE_LOADING == field) {
        binding.alternateView.visibility = View.GONE
        binding.contentView.visibility = View.VISIBLE
        clickLocked = STATE_LOADING == field
      } else if (STATE_DISABLED == field) {
        binding.alternateView.visibility = View.VISIBLE
        binding.contentView.visibility = View.GONE
      }
    }

  /**
   * Every accepted tap locks first, so double taps within a second reach the caller once.
   */
  private val internalClickListener = OnClickListener {
    if (!clickLocked && STATE_IDLE == state) {
      startClickLock()
      clickListener?.onClick(it)
    }
  }

  /**
   * Only the internal listener is installed on the view; any other listener, including null, is
   * just stored and is called by the internal one.
   */
  override fun setOnClickListener(clickListener: OnClickListener?) {
    if (clickListener == internalClickListener) {
      binding.buttonLayout.setOnClickListener(clickListener)
    } else {
      this.clickListener = clickListener
    }
  }

  private fun startClickLock() {
    clickLocked = true
    postDelayed({ releaseClickLock() }, 1000L)
  }

  private fun releaseClickLock() {
    // While loading, the timer doesn't release the lock; switching back to idle does.
    if (STATE_LOADING != state) {
      clickLocked = false
    }
  }


  companion object {
    const val STATE_DISABLED = 1
    const val STATE_IDLE = 0
    const val STATE_LOADING = 2
  }

  /**
   * Must run after internalClickListener is initialized, since property initializers and init
   * blocks run in declaration order.
   */
  init {
    setOnClickListener(internalClickListener)
  }
}
