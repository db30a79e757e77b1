/*
 * Provides a demo page that times how fast the system-monitoring orchestration function handles
 * events. Pressing Start launches a background run that lowers logging to INFO, then times
 * orchestration calls for two event types at 1,000 and 10,000 repetitions, then restores the
 * stored log level. A shared AtomicBoolean guards the run. Each timing is written as a line into a
 * remembered ConsoleLog.LogLines, which the page renders at its bottom, so results survive
 * recomposition. Benchmarks run one after another, because each suspends until its stream finishes
 * before the next begins.
 */
package app.systemmonitoring.demo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.codeid.CodeID
import app.coroutines.launchOnBackground
import app.demo4.DemoPageFrame
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText
import app.log.AndroidLogger
import app.navigation.layer.LayerScope
import app.rx.extensions.awaitFirst
import codec.StopWatch
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.keyboard.Spacings.medium as spacedArrangement
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.systemmonitoring.SystemMonitoringBenchmarkDemoIntent
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.toObservable
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean
import settings.storage as LocalStorageHolder
import app.storage.AndroidStorage as SettingsStore

interface SystemMonitoringBenchmarkDemo {

    companion object {

        // Runs [cb] in the background with logging at INFO, then restores the configured log level.
        private fun disableLogger(
            androidStorage: SettingsStore,
            running: AtomicBoolean,
            cb: suspend CoroutineScope.() -> Unit
        ) {
            // A press while a run is still going starts nothing.
            if (!running.compareAndSet(false, true)) return
            launchOnBackground {
                Logger.install(AndroidLogger(Logger.Level.INFO, true))
                try {
                    cb()
                } finally {
                    // This runs even when the callback throws, so the flag is cleared and a later
                    // press can start again; a null stored level falls back to INFO.
                    Logger.install(AndroidLogger(androidStorage.logLevel ?: Logger.Level.INFO, true))
                    running.set(false)
                }
            }
        }


        /**
         * Returns the milliseconds from subscription until the last of count + 1 orchestration
         * calls has produced its first item. The range (0..count) is inclusive, so a count of
         * 1,000 makes 1,001 calls. flatMap merges the calls, and takeLast(1) emits only after
         * every inner stream has completed.
         */
        private suspend fun SystemMonitoringEvents.eventOrchestrationBenchmark(
            benchmarkEvent: SystemMonitoring.MonitoringEvent,
            count: Int
        ): Long = Observable.just(benchmarkEvent)
            .flatMap { event ->
                val sw = StopWatch().start()
                (0..count).toObservable()
                    .flatMap {
                        // The orchestration function is fetched anew for each item, so that lookup
                        // is part of the measured time. take(1) ends each inner stream after its
                        // first item so the merged stream can complete.
                        getOrchestrationFunction()(Observable.just(event))
                            .take(1)
                    }
                    .takeLast(1)
                    .map {
                        // Read when the single item that takeLast lets through arrives, which is
                        // after all inner streams are done.
                        sw.elapsedMillis()
                    }
            }
            .awaitFirst()

        private suspend fun executeOrchestrationBenchmark(
            benchmarkEvent: SystemMonitoring.MonitoringEvent,
            name: String,
            count: Int,
            lines: ConsoleLog.LogLines
        ) {
            // Suspends until the whole timed stream has emitted its one elapsed value.
            val elapsed = SystemMonitoringEvents.eventOrchestrationBenchmark(
                benchmarkEvent,
                count,
            )
            // The average divides by count, not by the count + 1 calls made: 250 ms at a count of
            // 1,000 gives 0.25. String.format uses the default locale, so the decimal separator
            // can be a comma.
            val avg = "%.2f".format(elapsed.toDouble() / count)
            // Produces a line such as "1000 x PerformanceEvent = 250ms / 0.25ms".
            lines.addLine("$count x $name = ${elapsed}ms / ${avg}ms")
        }


        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, SystemMonitoringBenchmarkDemoIntent>) {
            val settings = LocalStorageHolder.current
            // Remembered so the log lines and the running flag survive recomposition and are
            // shared by every click on this page.
            val lines = remember { ConsoleLog.LogLines() }
            val running = remember { AtomicBoolean(false) }
            // This is a plain local that is reset on every composition; only the value from the
            // first composition is captured by the remember below, so the button tag is btn0.
            var counter = 0

            DemoPageFrame {
                // The container key joins TAG() with the route location id.
                LayerScope.Container("${TAG()}__${ctx.location.id}") {
                    Row(horizontalArrangement = spacedArrangement) {
                        Column(verticalArrangement = spacedArrangement) {
                            StringText(text = "Event Orchestration Benchmarks")
                            val cnt = remember { counter++ }
                            StyleCatalog.TaggedButton(
                                tag = "btn$cnt",
                                text = "Start",
                                onClick = {
                                    disableLogger(settings, running) {
                                        // Each run clears the previous results before writing new
                                        // ones.
                                        lines.clear()
                                        lines.addLine("Start")
                                        // For each count, the start event is timed before the
                                        // plain event, which gives four result lines between Start
                                        // and Finish.
                                        arrayOf(1_000, 10_000).forEach { count ->
                                            run {
                                                executeOrchestrationBenchmark(
                                                    SystemMonitoring.PerformanceStartEvent(
                                                        classID(),
                                                        CodeID(0, "SystemMonitoringBenchmarkDemo"),
                                                        context = "",
                                                        deviceSessionId = SystemMonitoringEvents.sessionId
                                                    ),
                                                    "PerformanceStartEvent",
                                                    count,
                                                    lines
                                                )
                                            }
                                            run {
                                                executeOrchestrationBenchmark(
                                                    SystemMonitoring.PerformanceEvent(
                                                        classID(),
                                                        CodeID(0, "SystemMonitoringBenchmarkDemo"),
                                                        performanceValue = 100L,
                                                        result = SystemMonitoring.PerformanceEventResultType.Success,
                                                        context = "",
                                                        deviceSessionId = SystemMonitoringEvents.sessionId
                                                    ),
                                                    "PerformanceEvent",
                                                    count,
                                                    lines
                                                )
                                            }
                                        }
                                        // Reached only if every benchmark returns; an exception
                                        // skips this line, but disableLogger still resets the
                                        // running flag.
                                        lines.addLine("Finish")
                                    }
                                }
                            )
                        }
                        // This column shows only its heading and has no buttons.
                        Column(verticalArrangement = spacedArrangement) {
                            StringText(text = "Event Preparation Benchmarks")
                        }
                    }
                    // Placed at the bottom start of the container, full width, and 220 dp tall
                    // (440 dp halved).
                    ConsoleLog.renderLines(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .height(440.dp / 2)
                            .fillMaxWidth(),
                        data = lines
                    )
                }
            }
        }
    }
}
