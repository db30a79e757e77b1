/*
 * Startup step that sets up logging, then hands factory lambdas to EventClock.
 */
package app.startup2

import app.base.BaseModule
import de.meldalio.util.log.Logger
import app.log.AndroidLogger
import app.clock.EventClock
import app.clock.GridConfig
import app.clock.ActionResult

class StartupTask : BaseModule() {
    override suspend fun initialize() {
        // An INFO-level Android logger is installed only while the level is still UNKNOWN, so a
        // logger installed earlier stays in place.
        if (Logger.level == Logger.Level.UNKNOWN) {
            Logger.install(
                AndroidLogger(Logger.Level.INFO, true)
            )
        }

        // Lambdas are passed rather than ready-made GridConfig and ActionResult objects.
        EventClock.provideGridConfig { GridConfig() }
        EventClock.provideActionResult { ActionResult() }
    }
}
