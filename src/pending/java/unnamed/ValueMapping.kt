package unnamed

/**
 * Generic interface joining Mapping<T, V> and ValueProvider, with no members of its own.
 */
interface ValueMapping<T, V> : Mapping<T, V>, ValueProvider {

}
