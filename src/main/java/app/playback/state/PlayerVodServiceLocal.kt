package app.playback.state

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import de.meldalio.app.tv.pages.player.PlayerVodService

/**
 * Reading this without a provider throws IllegalStateException rather than falling back to a
 * default service.
 */
private val playerVodServiceLocal = compositionLocalOf<PlayerVodService> {
    error("PlayerVodService is not initialized")
}

/**
 * Always returns the same local, so providers and readers use one key.
 */
fun getPlayerVodServiceLocal(): ProvidableCompositionLocal<PlayerVodService> =
    playerVodServiceLocal

/** The local under the name the VOD player page reads it by. */
internal val LocalPlayerVodService: ProvidableCompositionLocal<PlayerVodService> get() = getPlayerVodServiceLocal()
