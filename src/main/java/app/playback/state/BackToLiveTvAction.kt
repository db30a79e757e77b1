/*
 * Builds a callback that switches the live TV service back to live TV.
 */
package app.playback.state

import de.meldalio.app.tv.pages.player.PlayerLtvService

internal fun backToLiveTvAction(ltvService: PlayerLtvService): () -> Unit {
    return { ltvService.switchToLiveTv(true) }
}
