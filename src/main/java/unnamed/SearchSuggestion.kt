/*
 * Search suggestion exposing tokens; match() wraps the suggestion in a Match.
 */
package unnamed

interface SearchSuggestion {
    fun match(): Match = Match(this)
    val tokens: List<String>

    class Match(val match: SearchSuggestion)
}
