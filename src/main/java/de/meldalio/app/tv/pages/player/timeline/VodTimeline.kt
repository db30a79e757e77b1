package de.meldalio.app.tv.pages.player.timeline

import android.content.Context
import app.mapping.endCreditsStartMs
import app.mapping.introEndMs
import app.mapping.introStartMs
import app.mapping.recapEndMs
import app.mapping.recapStartMs
import app.player.ui.PlayerPageStates
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.vod.model.tvhs.VodPlayerContent
import player.PlayerTimeline
import player.ui.PlayerProgressbarData
import playback.state.PlaybackSessionId
import app.datetime.tvProgressBarTime as formatProgressBarTime
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Derived flags are initialized per instance, so every copy re-evaluates them against its own
 * position.
 */
data class VodTimeline(
    override val playerTimeline: PlayerTimeline,
    val vodContent: VodPlayerContent?,
    val playerSessionId: String = PlaybackSessionId.generateSessionId()
) : PlaybackTimeline {

    // A finished VOD must be started again (played from the start) when it is asked for once more.
    override val playMustBeForced: Boolean
        get() = playbackFinished

    // Playback counts as finished within 100 ms of the end of the window.
    override val playbackFinished: Boolean = playerTimeline.playerPositionInWindow >=
            playerTimeline.windowDuration - TimeUnit.MILLISECONDS.toMillis(100L)

    /**
     * All chapter marks are null when vodContent or its metadata is null, which turns every skip
     * flag off.
     */
    val metadata = vodContent?.metadata
    private val recapStartMs = metadata?.chapterMarks?.recapStartMs()
    val recapEndMs = metadata?.chapterMarks?.recapEndMs()
    private val introStartMs = metadata?.chapterMarks?.introStartMs()
    val introEndMs = metadata?.chapterMarks?.introEndMs()
    private val endCreditsStartMs = metadata?.chapterMarks?.endCreditsStartMs()

    /**
     * The recap window is half-open: true at recapStartMs, false at recapEndMs. It is never
     * offered for the first episode of the first season.
     */
    private val skippingRecapPossible: Boolean = metadata != null &&
            recapStartMs != null &&
            recapEndMs != null &&
            !metadata.isFirstEpisodeOfFirstSeason &&
            (recapStartMs <= playerTimeline.playerPositionInWindow && playerTimeline.playerPositionInWindow < recapEndMs)

    private val skippingIntroPossible: Boolean = metadata != null &&
            introStartMs != null &&
            introEndMs != null &&
            !metadata.isFirstEpisodeOfFirstSeason &&
            (introStartMs <= playerTimeline.playerPositionInWindow && playerTimeline.playerPositionInWindow < introEndMs)

    /**
     * The credits window includes windowDuration itself and needs a next episode. The
     * first-episode rule does not apply here.
     */
    private val skippingCreditsPossible: Boolean = vodContent != null &&
            endCreditsStartMs != null &&
            vodContent.hasNextEpisode &&
            endCreditsStartMs <= playerTimeline.playerPositionInWindow && playerTimeline.playerPositionInWindow <= playerTimeline.windowDuration

    val bingeWatchingState = PlayerPageStates.BingeWatchingState(
        skippingRecapPossible = skippingRecapPossible,
        skippingIntroPossible = skippingIntroPossible,
        skippingCreditsPossible = skippingCreditsPossible
    )


    /**
     * The shifted position is clamped to [0, windowDuration]. For example, position 5000 with
     * offset -8000 gives 0, and 110000 + 30000 in a 120000 window gives 120000.
     */
    override fun withOffset(offset: Long, programSchedule: List<Listing>): PlaybackTimeline {
        return copy(
            playerTimeline = playerTimeline.copy(
                playerPositionInWindow = (
                        playerTimeline.playerPositionInWindow + offset
                        ).coerceIn(0L, playerTimeline.windowDuration)
            )
        )
    }

    /**
     * The narrower return type lets callers keep VodTimeline and its bingeWatchingState.
     */
    override fun withPlayerTimeline(playerTimeline: PlayerTimeline): VodTimeline {
        return copy(playerTimeline = playerTimeline)
    }

    /**
     * Progress is position over duration, e.g. 30000 / 120000 = 0.25. A zero windowDuration yields
     * NaN or Infinity.
     */
    override fun buildProgress(context: Context): PlayerProgressbarData {
        return PlayerProgressbarData(
            starttime = Date(playerTimeline.playerPositionInWindow).formatProgressBarTime(),
            endtime = Date(playerTimeline.windowDuration).formatProgressBarTime(),
            progress = (playerTimeline.playerPositionInWindow.toFloat() / playerTimeline.windowDuration
                .toFloat()),
            playerPosition = playerTimeline.playerPositionInWindow.toFloat() / playerTimeline.windowDuration,
            playerHandleTime = Date(playerTimeline.playerPositionInWindow).formatProgressBarTime(),
            playerPositionMs = playerTimeline.playerPositionInWindow
        )
    }

    override fun toString(): String {
        return "VodTimeline(title=${metadata?.title}, assetType=${metadata?.assetType}, " +
                "featureType=${metadata?.featureType}, season=${metadata?.seasonNumber}, " +
                "episode=${metadata?.episodeNumber}, playbackFinished=$playbackFinished, " +
                "playerTimeline=$playerTimeline, recapStartMs=$recapStartMs, recapEndMs=$recapEndMs, " +
                "introStartMs=$introStartMs, introEndMs=$introEndMs, endCreditsStartMs=$endCreditsStartMs, " +
                "bingeWatchingState=$bingeWatchingState)"
    }
}
