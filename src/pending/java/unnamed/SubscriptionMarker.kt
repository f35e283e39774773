/*
 * Marks subscription types as an EventMarker without adding any members.
 */
package unnamed

interface SubscriptionMarker : EventMarker
