/*
 * Three mutable boolean flags: active, selectable and input enabled.
 */
package unnamed

interface Toggles {
    var isActive: Boolean
    var isSelectable: Boolean
    var isInputEnable: Boolean
}
