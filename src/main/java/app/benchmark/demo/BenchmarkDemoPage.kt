package app.benchmark.demo

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.keyboard.buttonSpacing
import app.lane.ConsoleLog
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.backend.benchmark.BenchmarkDemoIntent
import de.meldalio.android.compose.navigation.Container
import kotlinx.coroutines.CoroutineScope

/**
 * The Timed*Action form of launchWithPrepare: [tenMs] runs of [collector], each fed what [prepare] made once.
 */
internal fun <T> BenchmarkDemo.Companion.launchWithPrepare(
    scope: CoroutineScope,
    logLines: ConsoleLog.LogLines,
    tenMs: Int,
    prepare: suspend () -> T,
    collector: suspend (T) -> Unit,
) = launchWithPrepare(scope, logLines, tenMs, prepare, cb = collector)

/**
 * The benchmark page: the log on top, one button a benchmark below; each click starts a run
 * that logs "Start" and its time.
 */
@Composable
internal fun BoxScope.DemoPageContent(
    ctx: RouteScope<MainRouterIntent, BenchmarkDemoIntent>,
    lines: ConsoleLog.LogLines,
    scope: CoroutineScope,
    context: Context,
) {
    ConsoleLog.renderLines(modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter), data = lines)
    LayerScope.Container(id = "${BenchmarkDemo.TAG}__${ctx.location.id}") {
        Column(modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter)) {
            Row(horizontalArrangement = buttonSpacing) {
                StyleCatalog.TaggedButton(tag = "btn_small", text = "Now on TV 100 x 15", onClick = SmallBatchLaunch(scope, lines))
                StyleCatalog.TaggedButton(tag = "btn_medium", text = "Now on TV 50 x all", onClick = MediumBatchLaunch(scope, lines))
                StyleCatalog.TaggedButton(tag = "btn_large", text = "Channels 1000", onClick = LargeBatchLaunch(scope, lines))
                StyleCatalog.TaggedButton(tag = "btn_huge", text = "Last channel 1000", onClick = HugeBatchLaunch(scope, lines))
            }
            Row(horizontalArrangement = buttonSpacing) {
                StyleCatalog.TaggedButton(tag = "btn_detail", text = "Channels", onClick = TimedDetailAction(scope, lines))
                StyleCatalog.TaggedButton(tag = "btn_event", text = "CTS config", onClick = TimedEventAction(scope, lines))
                StyleCatalog.TaggedButton(tag = "btn_load", text = "EPG day", onClick = TimedLoadAction(scope, lines))
                StyleCatalog.TaggedButton(tag = "btn_read", text = "CTS token", onClick = TimedReadAction(scope, lines))
                StyleCatalog.TaggedButton(tag = "btn_search", text = "Recordings", onClick = TimedSearchAction(scope, lines))
                StyleCatalog.TaggedButton(tag = "btn_list", text = "Unfinished recordings", onClick = {
                    BenchmarkDemo.launchWithPrepare(scope, lines, 1000, ::TimedListDefaults, ::TimedListCollector)
                })
            }
        }
    }
}
