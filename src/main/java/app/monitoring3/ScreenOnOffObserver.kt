package app.monitoring3

import io.reactivex.rxjava3.schedulers.Schedulers
import app.packagestate.ScreenOnOffState
import app.rx.extensions.retryWhen3
import app.monitoring.context.EpochTime
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.time.Instant

/**
 * Starts monitoring of the Screen On/Screen Off events and reports them to the monitoring system
 */
internal object ScreenOnOffObserver {
    /**
     * The seed is screen-on at EpochTime.epoch. It passes distinctUntilChanged and then fails
     * the filter, so an initial screen-on publish is never reported.
     */
    private val screenStateSubject: BehaviorSubject<Pair<ScreenOnOffState, Instant>> =
        BehaviorSubject.createDefault(ScreenOnOffState(true) to EpochTime.epoch)

    private fun createScreenStateStream(): Observable<Pair<ScreenOnOffState, Instant>> {
        return screenStateSubject
            .observeOn(Schedulers.computation())
            .distinctUntilChanged(ScreenOnOffEquality)
            .filter(ScreenOnOffFilter)
    }

    /**
     * Publishes the given screen state; it is reported when it differs from the previous one and [ScreenOnOffFilter] accepts it
     */
    fun publishScreenState(screenOnOffState: ScreenOnOffState) {
        val tag = getTag()
        val logHandler = Logger.logHandler
        // The message is built only when a handler exists and VERBOSE is enabled.
        if (logHandler != null && Logger.level <= Logger.Level.VERBOSE) {
            logHandler(tag, "screenOnOffState: $screenOnOffState", null, null, null)
        }
        screenStateSubject.onNext(screenOnOffState to SystemMonitoring.now())
    }

    init {
        // Reporting happens inside the stream, after deduplication and filtering.
        createScreenStateStream()
            .doOnNext(ScreenOnOffReporter)
            .retryWhen3()
            .subscribe()
    }
}
