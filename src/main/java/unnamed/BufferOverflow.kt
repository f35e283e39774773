/*
 * Lists three named strategies for a full buffer; the enum itself has no behavior.
 */
package unnamed

public enum class BufferOverflow {
    SUSPEND,

    DROP_OLDEST,

    DROP_LATEST
}
