package de.meldalio.app.tv.pages.player

import Jc.e_2

class PlaybackResumeHandler(private val service: PlayerVodService) : e_2<Long> {
    /**
     * The emitted Long is ignored; each emission resumes playback.
     */
    override fun a(it: Long) {
        service.resume()
    }
}
