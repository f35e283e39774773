/*
 * Lane failure raised when no lane is found within the time limit.
 */
package io.belrirel.sdk.exception.lane

class TimeOutLaneException : LaneException("No lanes found for set time")
