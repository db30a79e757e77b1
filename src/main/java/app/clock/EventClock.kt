package app.clock

/**
 * Holds the factories that the start provides (StartupTask) for the grid configuration and the
 * action results.
 */
object EventClock {
    private var gridConfig: () -> GridConfig = { GridConfig() }
    private var actionResult: () -> ActionResult = { ActionResult() }

    fun provideGridConfig(factory: () -> GridConfig) {
        gridConfig = factory
    }

    fun provideActionResult(factory: () -> ActionResult) {
        actionResult = factory
    }
}

/** The grid configuration (no settings of its own yet). */
class GridConfig

/** The result of an action (no data of its own yet). */
class ActionResult
