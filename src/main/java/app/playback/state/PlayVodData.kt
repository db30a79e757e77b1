/*
 * Holds everything needed to play one VoD item as one immutable value: the player URL, optional
 * player and details responses, SMIL info, quality preferences, the chosen representation,
 * bookmark values and the launch reason. Only playerUrl, desiredVideoQuality and playWhenReady
 * lack defaults, so every caller must supply them.
 */
package app.playback.state

import de.meldalio.android.compose.intents.PlaybackLaunchReason
import de.meldalio.tv.vod.model.VoDVideoQuality
import de.meldalio.tv.vod.model.tvhs.PlaybackUrl
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodPlayerResponse
import cts.model.CtsSmilInfo as SmilInfo
import player.VideoResolution

/**
 * Bookmark fields, restrictedResolution and selectedRepresentation default to null; vodDetails and
 * smil default to no-argument instances.
 */
data class PlayVodData(
    val playerUrl: String,
    val player: VodPlayerResponse? = null,
    val vodDetails: VodDetailsResponse = VodDetailsResponse(),
    val smil: SmilInfo = SmilInfo(),
    val desiredVideoQuality: VoDVideoQuality,
    val forceSelection: Boolean = false,
    val restrictedResolution: VideoResolution? = null,
    val selectedRepresentation: PlaybackUrl? = null,
    val playbackFinished: Boolean = false,
    val playWhenReady: Boolean,
    val bookmarkPosition: Long? = null,
    val bookmarkProgress: Float? = null,
    val bookmarkLanguage: String? = null,
    val bookmarkSubtitle: String? = null,
    val playbackLaunchReason: PlaybackLaunchReason? = null,
)
