package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Consumer as e_2

class PlaybackResumeHandler(private val service: PlayerVodService) : e_2<Long> {
    /**
     * The emitted Long is ignored; each emission resumes playback.
     */
    override fun accept(it: Long) {
        service.resume()
    }
}
