/*
 * Checks cached schedule listings for every channel from CacheRepository and prints the results to
 * an on-screen log. The first button walks all channels in order and loads 22 days of schedule per
 * channel. Each channel's listings are passed through collectValidationCounts, which counts items,
 * gaps, overlaps and listings without a program. The per-channel counters are then summed into one
 * total, shown with the elapsed time. The second button invalidates ServiceClientCacheCTS, and
 * Content lays out both buttons above the shared log.
 */
package app.elnebex

import io.reactivex.rxjava3.core.Observable
import androidx.compose.ui.Alignment
import app.compose.runtime.signalFlow
import app.demo4.DemoPageFrame
import app.datetime.tvDateTime
import app.keyboard.Spacings
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText as Text
import meta.info.cache.MetaInfoVersion
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.LayerScope as Layer
import app.recordings.CacheRepository
import codec.addFields
import codec.copyCalendar
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.cts.CtsValidationDemoIntent
import de.meldalio.tv.cts.backend.ServiceClientCacheCTS
import de.meldalio.tv.cts.model.Listing
import de.meldalio.util.log.Logger
import feeds.ChannelScheduleEntry
import feeds.LogicalChannel
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import java.util.Calendar
import java.util.Date

interface CtsValidation {

    companion object {

        /**
         * Used for warnings, which also carry backendChannelNumber; the log lines in renderButtons
         * use formatChannelService, which shows only serviceId.
         */
        private fun formatChannel(channel: LogicalChannel) =
            "channel (serviceId=${channel.serviceId}, backendChannelNumber=${channel.backendChannelNumber})"

        private fun formatChannelService(channel: LogicalChannel) =
            "channel (serviceId=${channel.serviceId})"

        /**
         * Returns a single ValidationCounter once listings completes. It compares each listing
         * with the one before it across all days, so a gap or overlap between the last entry of
         * one day and the first of the next is also counted.
         */
        private fun collectValidationCounts(
            listings: Observable<List<ChannelScheduleEntry>>,
            channel: LogicalChannel,
        ): Observable<ValidationCounter> {
            // These local counters are mutated inside the reduce lambda and read by the final map.
            // Each call of this function gets its own set.
            var items = 0
            var holes = 0
            var overlappings = 0
            var programNull = 0
            // Only the first ChannelScheduleEntry of each emitted list is used, and a null or
            // missing entry adds no listings.
            return listings
                .map { it.firstOrNull()?.listings ?: emptyList() }
                .flatMap { Observable.fromIterable(it) }
                // Walks consecutive listings and counts gaps, overlaps and missing programs
                .reduce(Listing.empty) { prev: Listing, curr: Listing ->
                    if (prev == Listing.empty) {
                        // The seed Listing.empty marks the first call, so the first listing is
                        // counted and checked for a null program here.
                        items++
                        if (curr.program == null) programNull++
                    }
                    if (prev != Listing.empty) {
                        // Consecutive listings with the same id are skipped, with no gap, overlap
                        // or program check. The first listing is counted on its own, so A, B, C
                        // gives items = 3.
                        if (prev.id != curr.id) {
                            items++
                            if (prev.endTime.time < curr.startTime.time) {
                                // A hole needs a strict gap: a previous end of 10:00 and a next
                                // start of 10:15 counts one; an end of 10:00 and a start of 10:00
                                // counts nothing.
                                holes++
                                Logger.warnSink?.let { sink ->
                                    if (Logger.level <= Logger.Level.WARN) {
                                        // A warning is written only when a sink is set and the
                                        // logger level allows WARN; the counters are raised either
                                        // way.
                                        sink(TAG, "${formatChannel(channel)}: found a hole between ${prev.toShortString()} and ${curr.toShortString()}", null, null, null)
                                    }
                                }
                            } else if (prev.endTime.time > curr.startTime.time) {
                                // An overlap is an end after the next start, for example an end of
                                // 10:00 and a next start of 09:50.
                                overlappings++
                                Logger.warnSink?.let { sink ->
                                    if (Logger.level <= Logger.Level.WARN) {
                                        sink(TAG, "${formatChannel(channel)}: found overlapping between ${prev.toShortString()} and ${curr.toShortString()}", null, null, null)
                                    }
                                }
                            }

                            // Only the newer listing of each pair is checked here; the very first
                            // listing is checked above.
                            if (curr.program == null) {
                                programNull++
                                Logger.warnSink?.let { sink ->
                                    if (Logger.level <= Logger.Level.WARN) {
                                        sink(TAG, "${formatChannel(channel)}: program is null for ${curr.toShortString()}", null, null, null)
                                    }
                                }
                            }
                        }
                    }
                    // Returning curr makes it the prev of the next call, which is how consecutive
                    // pairs are formed.
                    curr
                }
                .toObservable()
                .map {
                    // The reduce result is ignored; map runs only after reduce has seen every
                    // listing, so the counters hold their final values here.
                    ValidationCounter(items, holes, overlappings, programNull)
                }
        }

        @Composable
        private fun renderButtons(logs: ConsoleLog.LogLines) {
            val signals = signalFlow()

            StyleCatalog.TaggedButton(tag = "btn_01", text = "Check listings") {
                // Taken once per click; it is the reference day for the day offsets and the start
                // point for the elapsed time logged at the end.
                val startTime = Calendar.getInstance()
                val channelsObservable = CacheRepository.observeChannels(true, monitoringParams = SystemMonitoringParameter())
                // take(1) processes a single channel list. concatMap runs channels one after
                // another, so their log lines and counters do not interleave.
                channelsObservable.take(1)
                    .switchMap { Observable.fromIterable(it.channels) }
                    .concatMap { channel ->
                        val days = (-7..14).map { dayOffset ->
                            startTime.copyCalendar().addFields(day = dayOffset)
                        }
                        // Days are loaded in order from 7 days before to 14 days after startTime,
                        // 22 days in all. Each takes one EPG emission, so listings reach the
                        // reduce in time order.
                        val observable = Observable.fromIterable(days)
                            .concatMap { day ->
                                CacheRepository.observeEpg(channel.backendChannelNumber.toString(), day, SystemMonitoringParameter())
                                    .take(1)
                                    .doOnNext { channels ->
                                        logs.addLine("${formatChannelService(channel)}:  Day: ${day.time.tvDateTime()}  Items: ${channels.getOrNull(0)?.listings?.count() ?: "no items"}")
                                    }
                            }
                        // Each channel's counter is logged through the data class toString before
                        // it is summed.
                        collectValidationCounts(observable, channel)
                            .doOnNext {
                                logs.addLine("${formatChannelService(channel)}: $it")
                            }
                    }
                    .takeUntil(signals)
                    .reduce { t1: ValidationCounter, t2: ValidationCounter ->
                        ValidationCounter(
                            t1.items + t2.items,
                            t1.holes + t2.holes,
                            t1.overlappings + t2.overlappings,
                            t1.programNull + t2.programNull,
                        )
                    }
                    .toObservable()
                    .doOnNext {
                        val holes = it.holes
                        val overlappings = it.overlappings
                        val programNull = it.programNull
                        // Elapsed milliseconds from the click to the final sum.
                        logs.addLine("Validation time: ${Date().time - startTime.time.time} ms")
                        // A count is shown in red whenever it is not zero.
                        logs.addLine("holes: $holes", if (holes == 0) Color.White else Color.Red)
                        logs.addLine("overlappings: $overlappings", if (overlappings == 0) Color.White else Color.Red)
                        logs.addLine("program null: $programNull", if (programNull == 0) Color.White else Color.Red)
                    }
                    .subscribe({}, { logs.addLine("Validation failed: ${it.message}") })
            }
            StyleCatalog.TaggedButton(tag = "btn_02", text = "Update listings") {
                // The log line is added right after the call returns, without waiting for listings
                // to be fetched again.
                ServiceClientCacheCTS.invalidate(ServiceClientCacheCTS.UpdateReason.FeedChannelSchedule, MetaInfoVersion.next(), "validationTest")
                logs.addLine("Updated all listings")
            }
        }

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, CtsValidationDemoIntent>) {
            // remember keeps the same log instance across recompositions, so lines written by
            // button callbacks stay visible.
            val logs = remember { ConsoleLog.LogLines() }
            DemoPageFrame {
                // The container id joins the companion TAG and the current route location id.
                Layer.Container(id = "${this@Companion.TAG}__${ctx.location.id}") {
                    Column(
                        verticalArrangement = Spacings.small,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text("CTS Validation Demo")

                        Row(
                            horizontalArrangement = Spacings.small,
                            verticalAlignment = Alignment.Top,
                        ) {
                            renderButtons(logs)
                        }
                        ConsoleLog.renderLines(
                            modifier = Modifier.fillMaxSize(),
                            data = logs
                        )
                    }
                }
            }
        }
    }

    /**
     * Holds the counts for one channel, and also the sum over all channels built in renderButtons.
     */
    data class ValidationCounter(
        val items: Int,
        val holes: Int,
        val overlappings: Int,
        val programNull: Int,
    )
}
