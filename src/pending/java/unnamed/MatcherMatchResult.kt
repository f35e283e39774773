/*
 * Adapts a java.util.regex Matcher to Kotlin's MatchResult. Range, value and groups read the
 * matcher's current state on every access, and next searches with a fresh matcher from the same
 * pattern over the same input. Because reads are live, the wrapped matcher must not be moved on by
 * other code while this result is in use.
 */
package unnamed

import java.util.regex.Matcher

/**
 * Provides the results of a single match operation performed by a regular expression on a sequence of char values.
 */
internal class MatcherMatchResult(private val matcher: Matcher, private val input: CharSequence) : MatchResult {

    private val matchResult: java.util.regex.MatchResult
        get() = matcher

    /**
     * The end is exclusive, so start 2 and end 5 give 2..4, and an empty match at 3 gives the
     * empty range 3..2.
     */
    override val range: IntRange get() = matchResult.range(0)
    override val value: String get() = matchResult.group()

    // Groups

    override val groups: MatchGroupCollection =
        object : MatchGroupCollection, AbstractCollection<MatchGroup?>() {

            // Group 0, the whole match, is counted, so a pattern with two capture groups gives
            // size 3.
            override val size: Int get() = matchResult.groupCount() + 1
            // Never empty, because group 0 always exists.
            override fun isEmpty(): Boolean = false

            override fun iterator(): Iterator<MatchGroup?> = indices.asSequence().map { this[it] }.iterator()

            override fun contains(element: MatchGroup?): Boolean = super.contains(element)

            override operator fun get(index: Int): MatchGroup? {
                // A group that took no part in the match has start -1, so it yields null instead
                // of a MatchGroup.
                val range = matchResult.range(index)
                return if (range.start >= 0) {
                    val match = matchResult.group(index)
                    MatchGroup(match, range)
                } else null
            }
        }

    override val groupValues: List<String> get() {
        // The list is created once and then reused, but it still reads the matcher on each get.
        if (cachedGroupValues == null) {
            cachedGroupValues = object : AbstractList<String>() {
                override val size: Int get() = matchResult.groupCount() + 1
                // Groups that took no part in the match read as empty strings instead of null.
                override fun get(index: Int): String = matchResult.group(index) ?: ""
                override fun indexOf(element: String): Int = super.indexOf(element)
                override fun lastIndexOf(element: String): Int = super.lastIndexOf(element)
                override fun contains(element: String): Boolean = super.contains(element)
            }
        }
        return cachedGroupValues!!
    }

    private var cachedGroupValues: List<String>? = null

    override fun next(): MatchResult? {
        // An empty match moves on one char, else the next search would find it again.
        val nextIndex = matchResult.end() + if (matchResult.end() == matchResult.start()) 1 else 0
        // An index equal to the length still allows a last empty match at the end, while anything
        // past it cannot match.
        if (nextIndex > input.length) return null
        // A new matcher keeps this result's state intact; for example, an empty match at 3 makes
        // the search resume at 4.
        val nextMatcher = matcher.pattern().matcher(input)
        return if (nextMatcher.find(nextIndex)) MatcherMatchResult(nextMatcher, input) else null
    }
}

/**
 * Turns start and exclusive end into an IntRange; for a group with no match, start is -1.
 */
private fun java.util.regex.MatchResult.range(group: Int): IntRange = start(group) until end(group)
