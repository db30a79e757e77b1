package app.background

import app.navigation.layer.FocusRegistry
import layers.findController

/**
 * The cast throws if the controller under this id does not implement BackgroundService.
 */
fun FocusRegistry.getBackgroundService(): BackgroundService = findController(
    id = "backgroundLayer",
) as BackgroundService

/** The background service of [registry], in the call form the background tests use. */
@JvmName("backgroundServiceOf")
fun getBackgroundService(registry: FocusRegistry): BackgroundService = registry.getBackgroundService()
