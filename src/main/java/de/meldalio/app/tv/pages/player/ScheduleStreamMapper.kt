package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.core.Observable as g_2
import io.reactivex.rxjava3.core.ObservableSource as j_2
import io.reactivex.rxjava3.functions.Function as k_2
import de.meldalio.tv.cts.model.Listing
import java.util.concurrent.TimeUnit
import ltv.handleTrickPlay
import rx.ignoreItems

internal class ScheduleStreamMapper(
    private val changeData: ChannelChangeData,
    private val service: PlayerLtvService
) : k_2<Triple<List<Listing>, Listing, Boolean>, j_2<Pair<ChannelChangeData, Listing>>> {
    /**
     * Only the first source yields the (changeData, currentProgram) pair; the other two chains end
     * in ignoreItems and contribute only side effects.
     */
    override fun apply(t: Triple<List<Listing>, Listing, Boolean>): j_2<Pair<ChannelChangeData, Listing>> =
        t.let { (channelSchedule, currentProgram, useBlackScreeningAtHome) ->
            g_2.merge(
                g_2.just(
                    Pair(
                        changeData,
                        currentProgram
                    )
                ),
                g_2.interval(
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
