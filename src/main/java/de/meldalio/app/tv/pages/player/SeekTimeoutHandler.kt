/*
 * On each Long emission, whose value is ignored, asks the service to recompute the binge-watching
 * state.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Consumer

class SeekTimeoutHandler(private val service: PlayerVodService) : Consumer<Long> {
    override fun accept(it: Long) {
        service.updateBingeWatchingState()
    }
}
