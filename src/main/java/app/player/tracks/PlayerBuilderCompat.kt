/*
 * On API 31 and newer, sets the builder's video frame-rate change strategy to Int.MIN_VALUE; on
 * older SDKs returns the same builder unchanged.
 */
package app.player.tracks

import android.os.Build
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer

@OptIn(UnstableApi::class)
fun ExoPlayer.Builder.applyPlatformWorkaround(): ExoPlayer.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // Only applied on Android 12 (API 31) and newer
        setVideoChangeFrameRateStrategy(Int.MIN_VALUE)
    } else {
        this
    }
