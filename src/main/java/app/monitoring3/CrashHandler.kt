/*
 * Reports any uncaught throwable to system monitoring as an UnhandledError, then hands it to the
 * previously installed handler if one was given.
 */
package app.monitoring3

import app.codeid.CodeID
import de.meldalio.errorhandling.UnhandledError
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError

class CrashHandler(
    private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        SystemMonitoringEvents.reportError(UnhandledError(cause = ex), Companion.classId(), CodeID(1, "uncaughtException"))
        // Without this call, the earlier handler never sees the exception, so any behaviour it
        // provides is lost.
        previousHandler?.uncaughtException(thread, ex)
    }
    
    companion object
}
