/*
 * Resumes playback on the service each time a Long arrives; the value itself is unused.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Consumer

class PlaybackResumeHandler(private val service: PlayerVodService) : Consumer<Long> {
    override fun accept(it: Long) {
        service.resumePlayback()
    }
}
