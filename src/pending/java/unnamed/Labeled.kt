/*
 * Displayable that also exposes a text label.
 */
package unnamed

interface Labeled: Displayable {
    val label: String
}
