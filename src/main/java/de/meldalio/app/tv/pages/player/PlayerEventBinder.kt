/*
 * Dispatches media session commands to PlayerVodService. Each incoming message is tried against
 * every command type, and the block of the matching type calls the service.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Consumer
import media.session.MediaSessionMessage
import media.session.asFastForward
import media.session.asPause
import media.session.asPlay
import media.session.asRewind
import media.session.asSeekTo
import media.session.asSkipToNext
import media.session.asSkipToPrevious
import media.session.asStop

/**
 * Consumer, der einkommende Media Session Aufforderungen entsprechend behandelt
 */
internal class PlayerEventBinder(
    private val service: PlayerVodService
) : Consumer<MediaSessionMessage> {
    override fun accept(c: MediaSessionMessage) {
        c.asPlay { service.resumePlayback() }
        c.asPause { service.stopPlayback() }
        // Pause and stop both end in stopPlayback, so the service cannot tell them apart.
        c.asStop { service.stopPlayback() }
        c.asSeekTo { service.seekToFor(position) }
        c.asFastForward { service.adjustVolume() }
        c.asRewind { service.changeQuality() }
        c.asSkipToNext { service.onPlaybackEnded() }
        c.asSkipToPrevious { service.toggleOverlay() }
    }
}
