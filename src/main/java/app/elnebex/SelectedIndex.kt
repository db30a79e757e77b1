package app.elnebex

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.runtime.signalFlow
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.LayerScope
import app.recordings.CacheRepository
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.cts.CtsNpvrDemoIntent

/** The CTS NPVR demo page (CtsNpvrDemoContent renders it): loads the user's NPVR settings into its log. */
object SelectedIndex {

    @Composable
    fun Content(ctx: RouteScope<MainRouterIntent, CtsNpvrDemoIntent>) {
        val lines = remember { ConsoleLog.LogLines() }
        // ends a running request when the page leaves
        val signal = signalFlow()
        DemoPageFrame {
            LayerScope.Container("CtsNpvrDemo__" + ctx.location.id) {
                Column(verticalArrangement = Spacings.small) {
                    StringText("CTS Npvr Demo")
                    StyleCatalog.TaggedButton(tag = "btn_01", text = "NpvrSettings") {
                        CacheRepository.observeNpvrSettings(SystemMonitoringParameter())
                            .take(1)
                            .doOnNext { lines.addLine(it.toString()) }
                            .takeUntil(signal)
                            .subscribe()
                    }
                    ConsoleLog.renderLines(modifier = Modifier.fillMaxSize(), data = lines)
                }
            }
        }
    }
}
