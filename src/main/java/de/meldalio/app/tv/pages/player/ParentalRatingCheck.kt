/*
 * Side-effect hook run for a player state, whose value is ignored. When the captured request has
 * content metadata, it logs at debug level and asks the service to emit a parental rating for that
 * metadata, the player URL and the play-when-ready flag.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.app.tv.pages.player.tag as logTag
import io.reactivex.rxjava3.functions.Consumer
import de.meldalio.android.compose.player.PlayerState
import de.meldalio.util.log.Logger
import app.playback.state.PlayVodData

class ParentalRatingCheck(
    private val playVodData: PlayVodData,
    private val service: PlayerVodService,
) : Consumer<PlayerState> {
    override fun accept(it: PlayerState) {
        // Without metadata nothing is logged or emitted; inside this block, it is the metadata,
        // not the player state.
        playVodData.player?.content?.metadata?.let {
            val tag = PlayerVodService.logTag
            val log = Logger.sink
            if (log != null && Logger.level <= Logger.Level.DEBUG) {
                log(tag, "CHECK PARENTAL RATING: PLAY NEW VOD", null, null, null)
            }

            service.emitParentalRating(
                it,
                playVodData.playerUrl,
                playVodData.playWhenReady,
            )
        }
    }
}
