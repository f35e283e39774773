/*
 * Exposes whether a lifecycle is started as a Boolean stream. It registers itself on the lifecycle
 * in init, then publishes true on ON_START and false on ON_STOP through observeVisible.
 */
package com.eldezo.driverApp.core.data.usecase

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import unnamed.BaseUseCase
import unnamed.VisibilityObserver
import unnamed.yn

class IsFragmentVisibleUseCase(
    private val lifecycle: Lifecycle
) : BaseUseCase<Boolean>(), VisibilityObserver {

    private val visibilitySubject = yn.p1(false)

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Sets visibility status, sends update if value changed
     */
    private fun setVisible(visible: Boolean) {
        if (visibilitySubject.q1() != visible) {
            visibilitySubject.accept(visible)
        }
    }

    override fun observeVisible(): Observable<Boolean> {
        return visibilitySubject
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        setVisible(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        setVisible(false)
    }
}
