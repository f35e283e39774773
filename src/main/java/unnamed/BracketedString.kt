/*
 * Renders a possibly null string wrapped in angle brackets.
 */
package unnamed

class BracketedString(private val value: String?) {
    override fun toString(): String {
        return "<$value>"
    }
}
