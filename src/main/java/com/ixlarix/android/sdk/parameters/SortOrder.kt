/*
 * Sort directions; Sort renders ASC as asc and DESC as desc.
 */
package com.ixlarix.android.sdk.parameters

enum class SortOrder {
  ASC,
  DESC
}
