/*
 * Runs a demo page that checks how many programme listings in the cached EPG carry thumbnails.
 * Clicking either button resets a shared (entries, pictures) counter, walks every cached channel
 * in sequence, fetches listings per day, adds a console line per fetch and folds its counts into
 * the counter. When the run completes, the totals are printed under the per-day lines. Both the
 * page and the buttons read and write the same remembered log model and counter state.
 */
package app.elnebex

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.runtime.signalFlow
import app.datetime.tvDateTime
import app.demo4.DemoPageFrame as DemoPortalContainer
import app.keyboard.Spacings
import app.lane.ConsoleLog
import app.lane.TextComposables
import app.navigation.layer.LayerScope as Layers
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.rx.extensions.logOnEvents
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import codec.addFields
import codec.copyCalendar
import codec.startOfDay
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.cts.CtsPictureValidationDemoIntent
import de.meldalio.util.log.Logger
import feeds.ChannelScheduleEntry
import feeds.LogicalChannel
import io.reactivex.rxjava3.core.Observable
import util.nullIfEmpty
import java.util.Calendar
import java.util.Date

interface PictureValidationScreen {
    companion object ValidationContent {
        /** The page's tag: its container id and log tag. */
        private const val TAG = "CtsPictureValidationDemo"

        /**
         * Builds the page. The log model and the counter are remembered here and handed down, so
         * both buttons append to one console and update one counter line.
         */
        @Composable
        fun renderDemoScreen(ctx: RouteScope<MainRouterIntent, CtsPictureValidationDemoIntent>) {
            val model = remember { ConsoleLog.LogLines() }
            // First is the total number of listings seen, second is how many of them had a
            // non-empty thumbnail list.
            val result = remember { mutableStateOf(Pair(0, 0)) }
            DemoPortalContainer {
                Layers.Container(
                    id = TAG + "__" + ctx.location.id,
                    content = {
                        Column(verticalArrangement = Spacings.small) {
                            TextComposables.StringText(
                                "CTS Pictures Validation Demo"
                            )
                            TextComposables.StringText(
                                "Number of Entries / Pictures: ${result.value.first} / ${result.value.second}"
                            )
                            Row(horizontalArrangement = Spacings.small) {
                                // The buttons render side by side because they are called inside
                                // this Row.
                                renderSummaryContent(model, result)
                            }
                            ConsoleLog.renderLines(
                                modifier = Modifier.fillMaxWidth(),
                                data = model,
                            )
                        }
                    })
            }
        }

        /**
         * Each button rebuilds the whole Rx chain on every click and subscribes with empty
         * handlers, so an error ends the run silently without the totals lines.
         */
        @Composable
        private fun renderSummaryContent(
            model: ConsoleLog.LogLines,
            result: MutableState<Pair<Int, Int>>
        ) {

            // Each chain ends at takeUntil(endSignal), so an emission from this signal stops any
            // run still in progress.
            val endSignal = signalFlow()
            // Remembered once per composition, so every click computes its days and its elapsed
            // time from the same start-of-day instant.
            val startDate = remember { Calendar.getInstance().startOfDay() }

            ButtonComponents.TaggedButton(
                onClick = {
                    result.value = Pair(0, 0)
                    CacheRepository.observeChannels(true, monitoringParams = SystemMonitoringParameter())
                        .take(1)
                        .switchMap { channels -> Observable.fromIterable(channels.channels) }
                        .concatMap { channel: LogicalChannel ->
                            // One request per day offset from a week back to two weeks ahead
                            Observable.fromIterable((-7..14).map {
                                // Offsets −7..14 give 22 days per channel. Because the days go
                                // through flatMap, their results merge and can arrive out of day
                                // order, while concatMap still finishes one channel before the
                                // next starts.
                                startDate.copyCalendar().addFields(
                                    day = it
                                )
                            })
                                .flatMap { day ->
                                    CacheRepository.observeEpg(
                                        channel.backendChannelNumber.toString(),
                                        day,
                                        SystemMonitoringParameter()
                                    )
                                        .take(1)
                                        .map { summarizeItems(it, channel, day, result) }
                                }
                        }.logOnEvents(tag = TAG)
                        .doOnNext {
                            // Adds one console line per channel-day, in arrival order.
                            model.addLine(it)
                        }.doOnComplete {
                            // This runs only on normal completion. Since it sits upstream of
                            // takeUntil, a run cut off by the end signal prints no totals.
                            logValidationResult(model, startDate, result)
                        }.takeUntil(endSignal)
                        .subscribe({}, {})
                },
                tag = "btn_01",
                text = "Check listings"
            )

            // Same pipeline as the first button, but it requests only the day 14 days after
            // startDate, giving one fetch per channel.
            ButtonComponents.TaggedButton(
                onClick = {
                    result.value = Pair(0, 0)
                    CacheRepository.observeChannels(true, monitoringParams = SystemMonitoringParameter())
                        .take(1)
                        .switchMap { channels -> Observable.fromIterable(channels.channels) }
                        .concatMap { channel: LogicalChannel ->
                            val day = startDate.copyCalendar().addFields(day = 14)
                            CacheRepository.observeEpg(
                                channel.backendChannelNumber.toString(),
                                day,
                                SystemMonitoringParameter()
                            )
                                .take(1)
                                .map {
                                    // The day passed here is the same one requested, so the line
                                    // shows the +14 day.
                                    summarizeItems(it, channel, day, result)
                                }
                        }.logOnEvents(tag = TAG)
                        .doOnNext {
                            model.addLine(it)
                        }.doOnComplete {
                            logValidationResult(model, startDate, result)
                        }.takeUntil(endSignal)
                        .subscribe({}, {})
                },
                tag = "btn_02",
                text = "last day only"
            )

        }

        /**
         * Reads only the first schedule entry of the list. It adds that entry's listing count and
         * thumbnail count to the counter and returns one console line. For example, with the
         * counter at (10, 8) and 5 listings of which 3 have thumbnails, the counter becomes (15,
         * 11) and the line ends "Items: 5 - 3". With no entry, the line reads "no items - null"
         * and the counter is unchanged.
         */
        private fun summarizeItems(
            items: List<ChannelScheduleEntry>,
            channel: LogicalChannel,
            day: Calendar,
            result: MutableState<Pair<Int, Int>>
        ): String {
            val item = items.firstOrNull()
            // A listing with a null program or null or empty thumbnails counts as missing a
            // picture.
            val withoutThumbnails =
                item?.listings?.filter { it.program?.thumbnails.isNullOrEmpty() }
            withoutThumbnails?.nullIfEmpty()?.also {
                val tag = TAG
                val sink = Logger.sink
                // The guids of listings without pictures are sent only when a sink is installed
                // and the log level is DEBUG or finer.
                if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                    sink(tag, "### ${it.map { item -> item.guid }}", null, null, null)
                }
            }
            val countItems = item?.listings?.count { !it.program?.thumbnails.isNullOrEmpty() }
            val newTotal = result.value.first + (item?.listings?.size ?: 0)
            val newTotalPictures = result.value.second + (countItems ?: 0)
            result.value = Pair(newTotal, newTotalPictures)
            return "Channel ${channel.serviceId}: " +
                    "Day: ${day.time.tvDateTime()}  Items: ${item?.listings?.size ?: "no items"} " +
                    "- $countItems"
        }

        /**
         * Appends the summary after a run. The time shown is the current time minus startDate, so
         * it counts from that start-of-day instant, not from the click.
         */
        private fun logValidationResult(
            model: ConsoleLog.LogLines,
            startDate: Calendar,
            result: MutableState<Pair<Int, Int>>
        ) {
            model.addLine("Validation time: ${Date().time - startDate.time.time} ms")
            model.addLine("Total Items: ${result.value.first}")
            // The totals line is white only when every listing had a picture (15 items and 15
            // pictures). Any gap, such as 15 and 11, turns it red.
            model.addLine(
                "Total Pictures: ${result.value.second}",
                if (result.value.first - result.value.second == 0) Color.White else Color.Red
            )
            val tag = TAG
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                sink(tag, "Total: Items: ${result.value.first} Pictures:  ${result.value.second}", null, null, null)
            }
        }

    }
}
