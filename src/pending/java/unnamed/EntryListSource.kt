/*
 * Combines EstimoteScanner and MemberContainer with a list of JavaValueParameter entries.
 */
package unnamed

interface EntryListSource : EstimoteScanner, MemberContainer {

    val entries: List<JavaValueParameter>
}
