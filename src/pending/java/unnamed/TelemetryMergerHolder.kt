/*
 * Keeps a Listener privately; nothing here reads it back.
 */
package unnamed

class TelemetryMergerHolder(
        private val telemetryMerger: Listener
)
