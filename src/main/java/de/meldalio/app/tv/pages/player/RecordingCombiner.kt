/*
 * For each recordings list, looks up the recording with the playing npvrId and emits one triple:
 * merged EIT events, that recording and the black-screening setting.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.eit.EitEventMessage
import app.eit.mergeEvents
import app.playback.state.PlayNpvrData
import player.model.OutOfBandEitData
import recording.ExtendedRecordingsList
import recording.SingleRecordingItem
import recording.findRecordingById

class RecordingCombiner(
    private val npvrData: PlayNpvrData,
    private val service: PlayerLtvService,
    private val outOfBandEitData: OutOfBandEitData,
    private val useBlackScreeningAtHome: Boolean?
) : Function<ExtendedRecordingsList, ObservableSource<out Triple<List<EitEventMessage>, SingleRecordingItem, Boolean?>>> {

    /**
     * The event list merges the service's current out-of-band EIT events with the EIT events held
     * in outOfBandEitData, read at the moment each list arrives.
     */
    override fun apply(t: ExtendedRecordingsList): ObservableSource<out Triple<List<EitEventMessage>, SingleRecordingItem, Boolean?>> = t.let { recordings ->
        val recording = recordings.findRecordingById(npvrData.npvrId)
        // An npvrId missing from the list returns Observable.never() rather than a triple.
        if (recording != null)
            // Observable.just emits the triple once and completes, so each list yields one triple
            // or none.
            Observable.just(
                Triple(
                    service.outOfBandEitEvents.value.mergeEvents(
                        outOfBandEitData.eitEvents
                    ), recording, useBlackScreeningAtHome
                )
            )
        else
            Observable.never()
    }
}
