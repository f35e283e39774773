/*
 * Orders major.minor.patch versions by packing each part into one byte of an Int, so comparison,
 * equality and hashing all use that single number.
 */
package unnamed

public class Version3
public constructor(private val major: Int, private val minor: Int, private val patch: Int) :
    Comparable<Version3> {
    /** An integer where the last 3 bytes represent the major, minor, and patch versions. */
    private val packedValue = encode(major, minor, patch)

    private fun encode(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // For 1.2.3 this yields 65536 + 512 + 3 = 66051.
        return major.shl(16) + minor.shl(8) + patch
    }

    // Subtraction cannot overflow, because both packed values stay below 2^24.
    override fun compareTo(other: Version3): Int = packedValue - other.packedValue

    override fun equals(other: Any?): Boolean = other is Version3 && packedValue == other.packedValue

    override fun hashCode(): Int = packedValue

    override fun toString() = "$major.$minor.$patch"

    companion object {
        @JvmField
        public val DEFAULT = AppVersions.current()
    }
}
