/*
 * Picks the server base URL, builds the User-Agent header text and registers the SDK's JSON
 * adapters on a Moshi builder. The base URL comes from a system property if one is set, otherwise
 * from the environment. The User-Agent combines the host app's package version, the device's build
 * fields and the app label.
 */
package com.ixlarix.android.sdk.internal

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.ixlarix.android.sdk.Environment
import com.ixlarix.android.sdk.internal.adapters.AvailabilityStatusAdapter
import com.ixlarix.android.sdk.internal.adapters.DisplayStatusAdapter
import com.ixlarix.android.sdk.internal.adapters.FeeTypeAdapter
import com.ixlarix.android.sdk.internal.adapters.StringIdsListAdapter
import com.ixlarix.android.sdk.validation.Validation
import com.serjltt.moshi.adapters.DefaultOnDataMismatchAdapter
import com.serjltt.moshi.adapters.FallbackOnNull
import com.squareup.moshi.Moshi

/**
 * The system property that points the SDK at another server (e.g. "http://127.0.0.1:8080/"); the
 * start command and the tests set it to their stand-in server.
 */
const val BASE_URL_PROPERTY = "sdk.baseUrl"

/**
 * Any environment other than PRODUCTION resolves to the sandbox host, unless the base URL setting
 * names another server.
 */
fun Environment.getBaseUrl(): String {
    // A blank or missing property falls through to the environment choice; a set property
    // overrides even PRODUCTION.
    System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }?.let { return it }
    return if (this == Environment.PRODUCTION) {
        "https://api.sample-mobility.example"
    } else {
        "https://api-sandbox.sample-mobility.example"
    }
}

private fun getVersionCode(context: Context): Long {
    return try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists only from API 28 (P); older devices use the int versionCode
        // widened to Long.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
    }
    catch (e: PackageManager.NameNotFoundException) {
        // A failed package lookup gives -1 instead of throwing, so the User-Agent can still be
        // built.
        e.printStackTrace()
        -1
    }
}

private fun getVersionName(context: Context): String {
    return try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
    catch (e: PackageManager.NameNotFoundException) {
        // A failed lookup here gives an empty version name instead of an exception.
        e.printStackTrace()
        ""
    }
}

private fun getAppLabel(context: Context): String {
    val labelRes = context.applicationInfo.labelRes
    // A labelRes of 0 means no string resource was set, so the literal label from the application
    // info is used.
    return if (labelRes == 0) {
        context.applicationInfo.nonLocalizedLabel.toString()
    }
    else context.getString(labelRes)
}

fun Context.getUserAgent(): String {
    // Both version fields describe the host app, not the SDK, so the name appears twice; e.g.
    // "Sample-SDK/1.2 - 12(Google Pixel 7, Android 14) MyApp/1.2".
    return "Sample-SDK/" +
            getVersionName(this) + " - " + getVersionCode(this) +
            "(" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ")" +
            " " + getAppLabel(this) + "/" + getVersionName(this)
}

fun Moshi.Builder.addMoshiAdapters() : Moshi.Builder {
    // Factories registered with add are tried in this order, and DefaultIfNullFactory comes after
    // all of them; a Validation that fails to parse becomes null instead of failing the whole
    // body.
    return add(StringIdsListAdapter)
        .add(DisplayStatusAdapter)
        .add(AvailabilityStatusAdapter)
        .add(FeeTypeAdapter)
        .add(FallbackOnNull.ADAPTER_FACTORY)
        .add(DefaultOnDataMismatchAdapter.newFactory(Validation::class.java, null))
        .addLast(DefaultIfNullFactory())
}
