/*
 * Wraps a Glide request manager so that each load turns off disk caching when InstantAppChecker
 * reports an instant app, and otherwise keeps Glide's defaults. Both constructors inject through
 * the application before use, so isInstantApp is set by the time load or loadString runs.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide as AppGlide
import com.bumptech.glide.RequestBuilder as AppGlideRequestBuilder
import com.bumptech.glide.RequestManager as AppGlideRequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import javax.inject.Inject

class ImageRequestBuilder {

    @Inject
    lateinit var isInstantApp: InstantAppChecker

    private val glideRequests: AppGlideRequestManager

    constructor(context: Context) {
        // Injection must happen here, because reading the lateinit isInstantApp before it is set
        // throws UninitializedPropertyAccessException.
        BaseApplication.from(context.applicationContext).inject(this)
        glideRequests = AppGlide.with(context)
    }

    constructor(view: View) {
        BaseApplication.from(view.context.applicationContext).inject(this)
        // Glide.with(view) ties requests to the view's lifecycle, while the Context constructor
        // ties them to that context.
        glideRequests = AppGlide.with(view)
    }

    fun load(model: Any?): AppGlideRequestBuilder<Drawable> {
        return when {
            // check() runs on every load, so the caching choice is made per request, not once at
            // construction.
            isInstantApp.check() -> glideRequests.load(model)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
            else -> glideRequests.load(model)
        }
    }

    fun loadString(string: String): AppGlideRequestBuilder<Drawable> {
        return when {
            isInstantApp.check() -> glideRequests.load(string)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
            else -> glideRequests.load(string)
        }
    }

}
