// Stand-in for NPAW's media3 player adapter (com.npaw.media3.exoplayer.Media3ExoPlayerAdapter): follows the player's
// events and fires start on the first play, pause when playback stops while ready and a fatal error, named
// "NAME (code)", for a player error.
package com.npaw.media3.exoplayer

import android.content.Context
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.npaw.analytics.video.PlayerAdapter

open class Media3ExoPlayerAdapter(context: Context, player: ExoPlayer) : PlayerAdapter() {
    private var started = false

    init {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying && !started) {
                    started = true
                    fireStart()
                } else if (!isPlaying && started && player.playbackState == Player.STATE_READY) {
                    firePause()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                fireFatalError(error.errorCode.toString(), "${error.errorCodeName} (${error.errorCode})", null, error)
            }
        })
    }

    /** Buffer events are not reported by this stand-in, whichever behaviour is chosen. */
    fun enableLegacyBufferBehaviour(enabled: Boolean) {}
}
