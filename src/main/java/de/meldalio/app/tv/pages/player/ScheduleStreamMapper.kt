/*
 * Turns the schedule triple into a stream that emits the channel change data paired with the
 * chosen program once, then keeps running side effects. Merged with that first item are a schedule
 * refresh every five seconds and trick-play handling on the service's trick-play subject, and both
 * emit nothing downstream. Because the interval never ends, the merged stream does not complete on
 * its own and runs until disposed.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.tv.cts.model.Listing
import java.util.concurrent.TimeUnit
import ltv.handleTrickPlay
import rx.ignoreItems

internal class ScheduleStreamMapper(
    private val changeData: ChannelChangeData,
    private val service: PlayerLtvService
) : Function<Triple<List<Listing>, Listing, Boolean>, ObservableSource<Pair<ChannelChangeData, Listing>>> {
    /**
     * The third triple value, the age-blocking flag from ScheduleMapper, is passed on here as
     * useBlackScreeningAtHome.
     */
    override fun apply(t: Triple<List<Listing>, Listing, Boolean>): ObservableSource<Pair<ChannelChangeData, Listing>> =
        t.let { (channelSchedule, currentProgram, useBlackScreeningAtHome) ->
            Observable.merge(
                Observable.just(
                    Pair(
                        changeData,
                        currentProgram
                    )
                ),
                Observable.interval(
                    5,
                    TimeUnit.SECONDS
                ).doOnNext(
                    RefreshOnTick(
                        service,
                        channelSchedule
                    )
                ).ignoreItems(),
                service.trickPlaySubject
                    .handleTrickPlay(
                        operation = TrickPlayModeSetter(service),
                        stopAction = TrickPlayStopAction(
                            service = service,
                            changeData = changeData
                        ),
                        progressBarUpdater = ProgressBarUpdater(service),
                        playPauseAction = PlayPauseAction(service),
                        trickPlaySeekAction = TrickPlaySeekAction(
                            service = service,
                            changeData = changeData
                        ),
                        blackScreenAction = BlackScreenAction(
                            service = service,
                            changeData = changeData,
                            useBlackScreeningAtHome = useBlackScreeningAtHome
                        )
                    )
                    .ignoreItems()
            )
        }
}
