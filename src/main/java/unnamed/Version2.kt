/*
 * Holds a version as a list of integers and compares, checks compatibility and prints it. Ordering
 * checks look at major, minor and patch in that order, with missing parts counted as -1. Equality
 * and hashing also take numbers after the third into account, but ordering does not.
 */
package unnamed

/**
 * Version given by its numbers: major, minor, patch and any further ones.
 * A number that is not given counts as -1.
 */
abstract class Version2(vararg numbers: Int) {
    val numbers = numbers
    val major = numbers.getOrElse(0) { -1 }
    val minor = numbers.getOrElse(1) { -1 }
    private val patch = numbers.getOrElse(2) { -1 }
    private val extraNumbers = if (numbers.size > 3) numbers.drop(3) else emptyList()

    /**
     * A missing patch counts as -1, so version 2.3 is not at least 2.3.0, because -1 < 0.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        return when {
            this.major > major -> true
            this.major < major -> false
            this.minor > minor -> true
            this.minor < minor -> false
            else -> this.patch >= patch
        }
    }

    fun isAtLeastVersion(version: Version2): Boolean {
        return isAtLeast(version.major, version.minor, version.patch)
    }

    fun isAtMost(major: Int, minor: Int, patch: Int): Boolean {
        return when {
            this.major < major -> true
            this.major > major -> false
            this.minor < minor -> true
            this.minor > minor -> false
            else -> this.patch <= patch
        }
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            javaClass != other.javaClass -> false
            else -> {
                other as Version2
                major == other.major && minor == other.minor && patch == other.patch && extraNumbers == other.extraNumbers
            }
        }
    }

    /**
     * Is this version compatible with a given version, i.e. does it have the same major number and didn't drop to a
     * lower minor?
     */
    protected fun isCompatibleWith(ourVersion: Version2): Boolean {
        // Below major 0, minors must match exactly: 0.4 is compatible only with 0.4. Otherwise
        // majors must match and this minor may not exceed ours, e.g. 1.2 is compatible with 1.5
        // but not with 1.1 or 2.0.
        return if (major == 0) {
            ourVersion.major == 0 && minor == ourVersion.minor
        } else {
            major == ourVersion.major && minor <= ourVersion.minor
        }
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals, so equal versions hash alike.
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraNumbers.hashCode()
        return result
    }

    override fun toString(): String {
        // Printing stops at the first -1: (1, 2, -1, 4) prints "1.2". An empty list, or one that
        // starts with -1, prints "unknown".
        val firstUnknown = numbers.indexOfFirst { it == -1 }
        return when (firstUnknown) {
            -1 -> numbers.asList()
            else -> numbers.asList().subList(0, firstUnknown)
        }.takeIf {
            it.isNotEmpty()
        }?.joinToString(".") ?: "unknown"
    }
}
