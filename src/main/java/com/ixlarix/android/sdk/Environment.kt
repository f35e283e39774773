/*
 * Backend choice for the SDK; ArriveConfig.Builder defaults to PRODUCTION.
 */
package com.ixlarix.android.sdk

enum class Environment {

    PRODUCTION,

    SANDBOX
}
