/*
 * Supplies a one-item stream holding a PlaybackEvent built with both constructor arguments set to
 * zero.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.core.Observable
import recording.NPvrInfo as PlaybackEvent

object DefaultSupplier : () -> Observable<PlaybackEvent> {

    override fun invoke(): Observable<PlaybackEvent> = Observable.just(PlaybackEvent(0, 0))
}
