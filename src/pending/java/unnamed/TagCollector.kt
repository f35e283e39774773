package unnamed

// Union of all tags, or null as soon as one element has no tags.
fun Iterable<HasTags>.unionTags(): Set<ArgumentName>? {
    // An empty iterable yields an empty set, not null.
    val collected = HashSet<ArgumentName>()
    for (hasTags in this) {
        val tags = hasTags.tags() ?: return null
        collected.addAll(tags)
    }
    return collected
}
