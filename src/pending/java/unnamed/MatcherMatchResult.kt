package unnamed

import java.util.regex.Matcher

/**
 * Provides the results of a single match operation performed by a regular expression on a sequence of char values.
 */
internal class MatcherMatchResult(private val matcher: Matcher, input: CharSequence) : MatchResult {

    /**
     * Matcher implements java.util.regex.MatchResult, so this reads its current state rather than
     * a snapshot.
     */
    private val matchResult: java.util.regex.MatchResult
        get() = matcher

    // Groups

    init {
        object : AbstractCollection<MatchGroup?>() {

            override val size: Int get() = matchResult.groupCount() + 1
            override fun isEmpty(): Boolean = false

            override fun iterator(): Iterator<MatchGroup?> = indices.asSequence().map { this[it] }.iterator()

            override fun contains(element: MatchGroup?): Boolean = super.contains(element)

            operator fun get(index: Int): MatchGroup? {
                val range = matchResult.range(index)
                return if (range.start >= 0) {
                    val match = matchResult.group(index)
                    MatchGroup(match, range)
                } else null
            }
        }
    }

    override val groupValues: List<String> get() {
        // Created on first access and reused afterwards.
        if (cachedGroupValues == null) {
            cachedGroupValues = object : AbstractList<String>() {
                // Group 0 is the whole match, so two capturing groups give size 3.
                override val size: Int get() = matchResult.groupCount() + 1
                // Groups that took no part in the match yield an empty string, not null.
                override fun get(index: Int): String = matchResult.group(index) ?: ""
                override fun indexOf(element: String): Int = super.indexOf(element)
                override fun lastIndexOf(element: String): Int = super.lastIndexOf(element)
                override fun contains(element: String): Boolean = super.contains(element)
            }
        }
        return cachedGroupValues!!
    }

    private var cachedGroupValues: List<String>? = null
}
