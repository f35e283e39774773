/*
 * Holds an immutable line and column pair that compares by value, with INVALID (-1, -1) as a
 * sentinel.
 */
package unnamed

import java.io.Serializable

public class Position(
    private val line: Int,
    private val column: Int
) : Serializable {

    companion object {
        val INVALID = Position(-1, -1)
    }

    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Position) return false
        if (line != other.line) return false
        if (column != other.column) return false
        return true
    }

    override fun hashCode(): Int {
        // For example, Position(2, 3) hashes to 31 * 2 + 3 = 65.
        return 31 * line.hashCode() + column.hashCode()
    }

    override fun toString(): String {
        return "Position(line=$line, column=$column)"
    }
}
