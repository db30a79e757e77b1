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
