package app.debug2

/**
 * Returns the fixed key that LoggingComponent.show passes to its container.
 */
fun LoggingComponent.Companion.tag(): String {
    return "LoggingComponent"
}
