/*
 * Builds a layer controller whose content is a list of composable rows drawn through Diagnostics.
 * The init block registers four rows in order: process memory from ActivityManager, the cache
 * counters, event and RestClient counters followed by an FPS readout, and recent performance
 * events with a request URI, shown only while visibleState is true. Rows either poll once a second
 * with produceState or subscribe to an Rx source. New memory extremes and frame gaps over 100 ms
 * are logged under the DiagnosticService tag. updateContent shows or hides the layer from the
 * layer component's visibility flag, while toggleVisibility only gates the events row.
 */
package app.diagnostic

import app.navigation.layer.FocusRegistry
import layers.findController
import app.datetime.formatInstant
import app.events.ChannelCounters
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.TextRows
import app.navigation.layer.FocusItem
import app.ui.paragraph.toParagraphRow
import android.app.ActivityManager
import android.content.Context
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import de.meldalio.net.http.client.RestClient
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.filterPerformanceEvents
import de.meldalio.util.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.withContext
import layers.LayerController
import tv.theme.AppTheme

/**
 * Looks up the controller registered under "diagnosticLayer". The cast throws if that controller
 * is not a DiagnosticService.
 */
fun FocusRegistry.getDiagnosticService(): DiagnosticService {
    return findController("diagnosticLayer") as DiagnosticService
}

class DiagnosticService(layerComponent: FocusItem) : LayerController(layerComponent) {
    /**
     * Starts at the extremes so the first sample sets both values. They live as long as the
     * controller, so they survive recompositions and re-entries of the memory row.
     */
    private var minMemoryKb = Int.MAX_VALUE
    private var maxMemoryKb = 0
    /**
     * Gates only the performance-events row and is flipped by toggleVisibility.
     */
    private val visibleState = mutableStateOf<Boolean>(false)

    /**
     * Rows are drawn in insertion order. This is a plain list, not snapshot state, so adding to it
     * does not by itself trigger recomposition.
     */
    val items = mutableListOf<@Composable () -> Unit>()

    /**
     * Holds the frames counted within one wall-clock second, plus each frame's millisecond
     * timestamp for measuring gaps.
     */
    private data class CountData(
        var count: Int,
        val times: MutableList<Long>
    )

    init {
        addItem {
            val context = LocalContext.current
            val memoryState = produceState("") {
                // Looked up once per launch of produceState. If the service is missing, the loop
                // still runs but never updates the value.
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                val pid = android.os.Process.myPid()
                // Sampling runs on the Default dispatcher so the cross-process
                // getProcessMemoryInfo call stays off the main thread.
                withContext(Dispatchers.Default) {
                    while (true) {
                        val memoryInfos = activityManager?.getProcessMemoryInfo(intArrayOf(pid))
                        if (!memoryInfos.isNullOrEmpty()) {
                            val memoryInfo = memoryInfos[0]
                            // Memory stat values are in kB. A missing total-pss key falls back to
                            // Int.MAX_VALUE.
                            val totalHeap = memoryInfo.memoryStats["summary.total-pss"]?.toInt() ?: Int.MAX_VALUE
                            if (totalHeap < minMemoryKb) {
                                minMemoryKb = totalHeap
                                Logger.info(Companion.TAG) { "total memory min/max $minMemoryKb/$maxMemoryKb" }
                            }
                            if (totalHeap > maxMemoryKb) {
                                maxMemoryKb = totalHeap
                                Logger.info(Companion.TAG) { "total memory min/max $minMemoryKb/$maxMemoryKb" }
                            }
                            // For example, key "summary.java-heap" with value 12000 becomes "java
                            // 12000", and keys containing "swap" are dropped. Sorting with total
                            // replaced by _total puts the total entry first, because '_' sorts
                            // before lowercase letters.
                            value = "Memory ${
                                memoryInfo.memoryStats.entries
                                    .filterNot { it.key.contains("swap") }
                                    .map { (key, value) ->
                                        key
                                            .replace("summary.", "")
                                            .replace("-heap", "")
                                            .replace("-pss", "")
                                            .replace("private-", "") + " " + value
                                    }
                                    .sortedBy { it.replace("total", "_total") }
                                    .joinToString(" ")
                            }"
                        }
                        // The loop waits one second per pass, including passes where no memory
                        // info came back.
                        delay(1000L)
                    }
                }
            }
            StringText(
                text = memoryState.value,
                style = LocalTextStyle.current.merge(AppTheme.typography.body)
            )
        }
        addItem {
            DiagnosticComposables.DiagnosticCacheSizeComposable()
        }
        addItem {
            // Unlike the memory sampler, this loop runs on the composition's own dispatcher.
            val eventState = produceState("") {
                while (true) {
                    value = "Events channel/manager: ${ChannelCounters.getPendingCount()}/${ChannelCounters.getRegisteredCount()}," +
                            " RestClient operations: ${RestClient.totalCount}"
                    delay(1000L)
                }
            }
            Row {
                StringText(
                    text = eventState.value,
                    style = LocalTextStyle.current.merge(AppTheme.typography.body)
                )
                // The FPS text is appended to the same row. It appears only once at least two
                // seconds of frames exist.
                FpsCounter()
            }
        }
        addItem {
            // Reading visibleState here makes this row recompose on toggle. When it is false,
            // subscribeAsState leaves composition and its subscription is disposed.
            if (visibleState.value) {
                // remember keeps the mapped Observable stable across recompositions, so
                // subscribeAsState does not resubscribe each time. Each buffer emission is cut to
                // the first five events with a request URI, then reversed.
                val events = remember {
                    SystemMonitoringEvents.getEventBufferSubject()
                        .filterPerformanceEvents()
                        .map { it.filter { event -> event.requestUri != null }.take(5).reversed() }
                }
                    .subscribeAsState(emptyList())
                TextRows(
                    textRows = events.value
                        .map {
                            // Each row pairs the formatted timestamp with the URI, adding "?query"
                            // only when a query exists.
                            it.timeStamp.formatInstant().toParagraphRow(
                                it.requestUri + if (it.requestQuery != null) "?${it.requestQuery}" else ""
                            )
                        },
                )
            }
        }
    }

    fun addItem(item: @Composable () -> Unit) {
        items += item
    }

    /** The layer's content, as the root composable renders it: the diagnostic rows. */
    @Composable
    fun Content() {
        Diagnostics(items)
    }

    /**
     * Applies the layer component's current visibility flag; call it after that flag changes.
     */
    fun updateContent() {
        if (getLayerComponent().focusFlags.isVisible.value)
            show()
        else
            hide()
    }

    fun toggleVisibility() {
        visibleState.value = !visibleState.value
    }

    @Composable
    private fun FpsCounter() {
        // The keyframed float changes on every animation frame, so each change of tick stands for
        // one drawn frame. The values themselves are never used.
        val ticker = rememberInfiniteTransition()
        val tick by ticker.animateFloat(
            initialValue = 0f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(keyframes {
                durationMillis = 10000
                // Initial and target are both 0, so these keyframes supply the 0→1→0 motion over
                // 10 s that keeps the value changing.
                0f at 0 using LinearEasing
                1f at 5000 using LinearEasing
                0f at 10000 using LinearEasing
            })
        )

        // Frames per second, keyed by the second they were drawn in; only the latest seconds are kept
        val counter = remember {
            snapshotFlow { tick }
                .scan(LinkedHashMap<Long, CountData>()) { acc, _ ->
                    val now = System.currentTimeMillis()
                    // Frames are bucketed by epoch second; for example, now = 12345678 ms goes to
                    // key 12345.
                    val index = now / 1000
                    if (acc.containsKey(index)) {
                        val value = acc.getValue(index)
                        value.count++
                        value.times.add(now)
                    } else {
                        acc.set(index, CountData(count = 1, times = mutableListOf(now)))
                    }
                    // Keeps at most six seconds. LinkedHashMap preserves insertion order, so
                    // first() is the oldest second.
                    if (acc.keys.size > 6) acc.remove(acc.keys.first())
                    // The accumulator is mutated in place, so a fresh copy is emitted to give
                    // collectors a new map object.
                    LinkedHashMap(acc)
                }
                .distinctUntilChangedBy { it.keys.lastOrNull() }
        }

        val countMapState = counter
            .collectAsState(LinkedHashMap())
        // At least two buckets are needed because one partial bucket is dropped below: the oldest
        // for gaps and the current one for counts.
        if (countMapState.value.values.size > 1) {
            // Remembered so that a gap already logged is not logged again on every later
            // recomposition that still sees it.
            val lastLogged = remember { Ref<Long>().apply { value = 0L } }
            // Timestamps from every bucket except the oldest, in time order.
            val list = countMapState.value.values.drop(1).flatMap { it.times }
            // Pairs each timestamp with its predecessor as (later, earlier). For example, times
            // 1000, 1016 and 1150 give (1016, 1000) and (1150, 1016), a 134 ms gap.
            val zip = list.drop(1).zip(list).map { it.first to it.second }
            zip.forEach {
                // Logs gaps over 100 ms only if they start after the last logged gap.
                if (it.first - it.second > 100L && it.second > (lastLogged.value ?: 0L)) {
                    lastLogged.value = it.second
                    Logger.info(Companion.TAG) { "FPS gap from ${it.second} to ${it.first} -> ${it.first - it.second} ms" }
                }
            }
            val fpsGaps = zip.map { it.first - it.second }
            StringText(
                text = ", FPS: ${countMapState
                    .value.values.reversed().drop(1)
                    .map { it.count }
                    .joinToString(" > ")
                }, Gaps: ${
                    fpsGaps.sorted()
                        .reversed()
                        .take(3)
                        .joinToString()
                } (ms)",
                style = LocalTextStyle.current.merge(AppTheme.typography.body)
            )
        }
    }

    /**
     * The empty companion lets TAG be declared as an extension on it.
     */
    companion object
}
