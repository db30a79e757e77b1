/*
 * Groups the VoD content, its details response and the selected video quality; all three are
 * required.
 */
package app.playback.state

import de.meldalio.tv.vod.model.VoDVideoQuality
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodPlayerContent

data class MaxiPlayerVodMetadata(
    val playerContent: VodPlayerContent,
    val vodDetailsResponse: VodDetailsResponse,
    val selectedVideoQuality: VoDVideoQuality
)
