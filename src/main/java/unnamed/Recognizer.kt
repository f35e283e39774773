/*
 * A yes/no test on a ScanResult2; each implementation decides which scan results match.
 */
package unnamed

interface Recognizer {
    fun matches(result: ScanResult2): Boolean
}
