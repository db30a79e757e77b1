package player

import layers.findController
import app.navigation.layer.FocusRegistry

/**
 * Extension to provide a type-safe getter for the MainPlayerService.
 */
fun FocusRegistry.getMainPlayerService(): MainPlayerService {
    // The cast throws if the lookup returns null or an object that is not a MainPlayerService.
    return findController("mainPlayerLayer") as MainPlayerService
}

/** The main player layer's service of [registry], in the call form the thumbnail demo uses. */
@JvmName("mainPlayerServiceOf")
fun getMainPlayerService(registry: FocusRegistry): MainPlayerService = registry.getMainPlayerService()
