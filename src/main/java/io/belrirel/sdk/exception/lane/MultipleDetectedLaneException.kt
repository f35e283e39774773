/*
 * Lane failure raised when more than one lane is found.
 */
package io.belrirel.sdk.exception.lane

class MultipleDetectedLaneException : LaneException("Found more then one lane")
