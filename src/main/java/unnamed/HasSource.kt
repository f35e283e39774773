/*
 * Exposes the recordStore that an implementer is located by.
 */
package unnamed

interface HasSource {
	val recordStore : Locatable
}
