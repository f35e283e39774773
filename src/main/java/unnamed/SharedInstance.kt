/*
 * Declares a member-less singleton object, usable as a shared marker value.
 */
package unnamed

object SharedInstance
