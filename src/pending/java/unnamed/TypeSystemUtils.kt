/*
 * Gives TypeSystemContext a second interface name without adding members.
 */
package unnamed

interface TypeSystemUtils : TypeSystemContext
