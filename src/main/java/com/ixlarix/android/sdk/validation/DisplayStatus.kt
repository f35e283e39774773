/*
 * Lists the three states each of Display's eight fields holds.
 */
package com.ixlarix.android.sdk.validation

enum class DisplayStatus {
  REQUIRED,
  OPTIONAL,
  HIDDEN
}
