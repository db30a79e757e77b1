/*
 * Mini-player state for VOD: the content and the selected video quality are required, while
 * progress may be null but has no default.
 */
package app.playback.state

import de.meldalio.tv.vod.model.VoDVideoQuality
import de.meldalio.tv.vod.model.tvhs.VodPlayerContent

data class MiniPlayerVodMetadata(
    val playerContent: VodPlayerContent,
    val selectedVideoQuality: VoDVideoQuality,
    val progress: Float?,
)
