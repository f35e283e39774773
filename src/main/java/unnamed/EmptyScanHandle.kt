/*
 * A Stoppable2 with no members of its own, returned by UseCaseLauncher.start when no PendingIntent
 * was set.
 */
package unnamed

class EmptyScanHandle :
    Stoppable2
