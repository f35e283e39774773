/*
 * Builds handlers for a looper, asynchronous where the platform allows it. At load time it tries
 * to wrap an asynchronous main-looper handler and drops any failure. createHandler reaches
 * Handler.createAsync by reflection from API 28 and uses the hidden (Looper, Callback, Boolean)
 * constructor from API 16. Below API 16, or when that constructor is missing, it returns a plain
 * Handler.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object ChoreographerHolder {
	@Volatile
	private var choreographer: Choreographer? = null

	init {
		runCatching { ChoreographerWrapper(createHandler(Looper.getMainLooper(), async = true)) }.getOrNull()
	}

	@Suppress("NewApi")
	fun createHandler(looper: Looper, async: Boolean): Handler = if (async) {
		when {
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Handler::class.java.getDeclaredMethod(
				"createAsync",
				Looper::class.java
			).invoke(null, looper) as Handler
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN -> try {
				Handler::class.java.getDeclaredConstructor(
					Looper::class.java,
					Handler.Callback::class.java,
					Boolean::class.javaPrimitiveType
				).newInstance(looper, null, true)
			} catch (throwable: NoSuchMethodException) {
				// Hidden constructor absent. Fall back to the plain constructor.
				Handler(looper)
			}
			else -> Handler(looper)
		}
	} else {
		Handler(looper)
	}
}
