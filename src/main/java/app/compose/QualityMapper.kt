/*
 * Maps CtsQuality values to the metadata video-quality constant and to a player resolution badge.
 * Any quality other than SD, HD or UHD yields null.
 */
package app.compose

import de.meldalio.android.compose.ui.molecules.Metadata.Constants.VideoQuality
import de.meldalio.tv.cts.model.CtsQuality
import player.VideoResolution

fun CtsQuality.toVideoQuality(): VideoQuality? = when (this) {
    CtsQuality.SD -> VideoQuality.SD
    CtsQuality.HD -> VideoQuality.HD
    CtsQuality.UHD -> VideoQuality.UHD
    else -> null
}

/**
 * The badge names sit one step above the quality names: SD gives hd, HD gives fullHd and UHD gives
 * uhd4k.
 */
fun CtsQuality.toBadgeStyle(): VideoResolution? = when (this) {
    CtsQuality.SD -> VideoResolution.hd
    CtsQuality.HD -> VideoResolution.fullHd
    CtsQuality.UHD -> VideoResolution.uhd4k
    else -> null
}
