package com.ixlarix.android.sdk.parameters

/*
** Currently only start time and end time are supported.
*/

enum class SortBy {
  /**
   * Each constant maps to a field name in Sort.toString.
   */
  START_TIME,
  END_TIME
}
