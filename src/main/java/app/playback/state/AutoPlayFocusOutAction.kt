/*
 * Starts video in the model's root component, then resizes it to 8f.
 */
package app.playback.state

suspend fun AutoPlayFocusOutAction(model: PlayerLtvPageModel) {
        with(model.rootComponent) {
            startVideoInPlayer()
            resizeVideoTo(8f)
        }
    }
