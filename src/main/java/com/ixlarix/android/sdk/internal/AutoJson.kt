package com.ixlarix.android.sdk.internal

/**
 * Marks a class whose JSON null values are dropped before reading, see [AutoJsonAdapterFactory].
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class AutoJson
