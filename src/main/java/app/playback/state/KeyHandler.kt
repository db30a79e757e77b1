/*
 * Binds one listing to the model's key handling, so each key event on its tile is forwarded with
 * that listing.
 */
package app.playback.state

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.cts.model.Listing

class KeyHandler(
    private val model: PlayerLtvPageModel,
    private val listing: Listing
) : (KeyCodeConfig) -> Unit {
    override fun invoke(key: KeyCodeConfig) {
        model.handleKey(listing, key)
    }
}
