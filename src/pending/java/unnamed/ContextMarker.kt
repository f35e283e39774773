/*
 * Extends Element without adding members, serving as a marker type.
 */
package unnamed

interface ContextMarker : Element
