/*
 * Exposes clicks on a View as an Observable emitting Unit, through ViewClickObservable.
 */
package unnamed

import android.view.View
import io.reactivex.Observable

internal fun View.clicks(): Observable<Unit> = ViewClickObservable(this)
