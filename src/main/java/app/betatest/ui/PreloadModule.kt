/*
 * Preloads "now on TV" items once the module has run. preloadNowOnTv feeds flowTimer a block that
 * waits ten seconds and returns an instant. Each instant that passes the filter starts one load
 * (take(1)), and a newer instant cancels the pending load through switchMap.
 */
package app.betatest.ui

import app.base.BaseModule
import app.flowtimer.flowTimer
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadNowOnTvItems
import app.rx.extensions.logOnEvents
import app.rx.extensions.retryWithTimer
import codec.addFields
import codec.toCalendar
import de.meldalio.util.log.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx3.asObservable
import java.time.Instant
import java.util.Calendar
import java.util.Date
import kotlin.random.Random
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class PreloadModule : BaseModule() {
    /**
     * This default monitoring parameter is shared by every preload call.
     */
    private val moduleConfig = SystemMonitoringParameter()

    private fun preloadNowOnTv() {
        val interval = 15.minutes
        // The offset is drawn once per call, between 0 and 15 minutes, so each run of the block
        // reuses it.
        val randomOffset = interval * Random.nextDouble(0.0, 1.0)
        flowTimer {
            delay(10.seconds)
            // With a 15-minute interval, inWholeHours is 0. The result is therefore the current
            // time minus the offset.
            Calendar.getInstance().addFields(hour = interval.inWholeHours.toInt()).time.toInstant().minusMillis(randomOffset.inWholeMilliseconds).apply {
                Logger.info(TAG) { "next NowOnTV preload time: $this" }
            }
        }.asObservable().retryWithTimer(TAG).filter {
            it > Instant.parse("2024-01-01T00:00:00.00Z")
        }.switchMap {
            CacheRepository.scheduleLoader.loadNowOnTvItems(
                15,
                day = Date(it.toEpochMilli() + 2 * interval.inWholeMilliseconds).toCalendar(),
                monitoringParams = moduleConfig
            ).take(1)
        }.logOnEvents(TAG).subscribe()
    }

    override suspend fun onPostRun() {
        preloadNowOnTv()
    }

    /**
     * The empty companion is the receiver for the TAG extension.
     */
    companion object
}
