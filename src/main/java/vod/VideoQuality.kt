/*
 * Maps VoD quality values to UI metadata quality badges and to player resolutions. Any value not
 * listed maps to null in both.
 */
package vod

import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.tv.vod.model.VoDVideoQuality
import player.VideoResolution

fun VoDVideoQuality.toMetadataQuality(): Metadata.Constants.VideoQuality? = when (this) {
    VoDVideoQuality.SD -> Metadata.Constants.VideoQuality.SD
    VoDVideoQuality.HD -> Metadata.Constants.VideoQuality.HD
    VoDVideoQuality.UHD -> Metadata.Constants.VideoQuality.UHD
    VoDVideoQuality.UHD_HDR -> Metadata.Constants.VideoQuality.UHD_HDR
    else -> null
}

/**
 * SD maps to hd and HD to fullHd. Both UHD variants share uhd4k, so HDR is not distinguished here.
 */
fun VoDVideoQuality.toDisplayQuality(): VideoResolution? = when (this) {
    VoDVideoQuality.SD -> VideoResolution.hd
    VoDVideoQuality.HD -> VideoResolution.fullHd
    VoDVideoQuality.UHD -> VideoResolution.uhd4k
    VoDVideoQuality.UHD_HDR -> VideoResolution.uhd4k
    else -> null
}
