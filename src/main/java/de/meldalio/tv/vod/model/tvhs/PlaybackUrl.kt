/*
 * Serializable playback URL entry. Missing href and mediaId become null, and a missing quality
 * becomes VoDVideoQuality.Unknown.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.VoDVideoQuality
import kotlinx.serialization.Serializable

@Serializable
data class PlaybackUrl(
    val href: String? = null,
    val quality: VoDVideoQuality = VoDVideoQuality.Unknown,
    val mediaId: String? = null,
) {

    companion object
}
