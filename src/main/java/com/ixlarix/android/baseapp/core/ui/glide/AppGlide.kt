package com.ixlarix.android.baseapp.core.ui.glide

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import java.io.InputStream
import unnamed.GlideBarcode
import unnamed.BaseApplication
import unnamed.BitmapLoaderFactory
import com.bumptech.glide.load.model.GlideUrl

@GlideModule
class AppGlide : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        // Glide debug logging is turned on only when the app component's settings report
        // isEnabled.
        if (BaseApplication.from(context).settings().isEnabled) {
            builder.setLogLevel(Log.DEBUG)
        }

        // Prefer RGB_565 (2 bytes per pixel, no alpha) to roughly halve decode memory; this is the
        // default for every request that does not override it.
        builder.setDefaultRequestOptions(
            RequestOptions().format(DecodeFormat.PREFER_RGB_565)
        )
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace, not append, so GlideUrl loads go through the app's shared OkHttpClient instead
        // of any loader registered earlier.
        registry.replace(
            GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(
                BaseApplication.from(context).okHttpClient
            )
        )

        // GlideBarcode models are turned into bitmaps on the device instead of being fetched.
        registry.append(
            GlideBarcode::class.java, Bitmap::class.java, BitmapLoaderFactory()
        )
    }
}
