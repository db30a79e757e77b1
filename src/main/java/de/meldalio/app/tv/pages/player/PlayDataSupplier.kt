/*
 * Ignores the incoming player state and always returns the request captured at construction,
 * turning a state signal into that request.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import de.meldalio.android.compose.player.PlayerState
import app.playback.state.PlayVodData

class PlayDataSupplier(private val playVodData: PlayVodData) : Function<PlayerState, PlayVodData> {
    override fun apply(it: PlayerState): PlayVodData = playVodData
}
