/*
 * Holds a sort field and direction, defaulting to start time descending.
 */
package com.ixlarix.android.sdk.parameters

data class Sort(
  val by: SortBy = SortBy.START_TIME,
  val order: SortOrder = SortOrder.DESC
) {
  /**
   * Renders "field:order"; the default Sort() gives start_time:desc, and END_TIME with ASC gives
   * end_time:asc.
   */
  override fun toString(): String {
    val stringBuilder = StringBuilder()
    if (by == SortBy.START_TIME) {
      stringBuilder.append("start_time")
    } else {
      stringBuilder.append("end_time")
    }
    stringBuilder.append(":")
    if (order == SortOrder.DESC) {
      stringBuilder.append("desc")
    } else {
      stringBuilder.append("asc")
    }

    return stringBuilder.toString()
  }
}
