/*
 * Two scan directions, ENTER and EXIT, with ENTER at ordinal 0.
 */
package com.ixlarix.ondemand.utils

enum class ScanDirection {
    ENTER, EXIT
}
