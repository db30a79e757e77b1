package app.background

import app.navigation.layer.FocusRegistry
import layers.findController

/**
 * The cast throws if the controller under this id does not implement BackgroundService.
 */
fun FocusRegistry.getBackgroundService(): BackgroundService = findController(
    id = "backgroundLayer",
) as BackgroundService
