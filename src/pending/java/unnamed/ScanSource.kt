/*
 * Marks a PacketProviderLoader as a scan source without adding members.
 */
package unnamed

interface ScanSource : PacketProviderLoader
