/*
 * Renders the CTS load-data demo page as a title, a row of two buttons and a console log below
 * them. Pressing a button subscribes to a configuration stream from the cache repository and
 * appends the string form of each emitted value to a log line list. demoPage creates that list and
 * passes it to content, so the buttons and the console renderer share one list. Subscriptions end
 * when the composition signal fires.
 */
package app.elnebex

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.runtime.signalFlow
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText
import app.monitoring.context.SystemMonitoringParameter as LoadOptions
import app.navigation.layer.LayerScope
import app.recordings.CacheRepository
import app.recordings.observeConfigurations
import app.recordings.observeParentalConfig
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.cts.CtsLoadDataDemoIntent

interface CtsScreens {

    companion object LoadDataScreen {

        /**
         * Both buttons append to the same list, and every press opens another subscription, so
         * repeated presses interleave their results in the log.
         */
        @Composable
        private fun content( lines: ConsoleLog.LogLines ) {
            // Emits when the composition leaves, ending the running requests
            val signal = signalFlow()
            StyleCatalog.TaggedButton(
                tag = "btn_01",
                text = "AgeRatingConfig",
            ) {
                CacheRepository.instance().run {
                    // Uses default-constructed load options and logs each emission through its
                    // toString.
                    observeConfigurations(LoadOptions())
                        .doOnNext { r ->
                            lines.addLine(r.toString())
                        }
                        .takeUntil(signal)
                        .subscribe()
                }
            }

            StyleCatalog.TaggedButton(
                tag = "btn_02",
                text = "ParentalControlConfig",
            ) {
                CacheRepository.instance().run {
                    observeParentalConfig(LoadOptions())
                        .doOnNext { r ->
                            lines.addLine(r.toString())
                        }
                        .takeUntil(signal)
                        .subscribe()
                }
            }
        }

        @Composable
        fun demoPage(ctx: RouteScope<MainRouterIntent, CtsLoadDataDemoIntent>) {
            // Remembered so the log survives recomposition instead of being cleared on each
            // redraw.
            val lines = remember { ConsoleLog.LogLines() }
            DemoPageFrame {
                // The container key joins the tag and the location id, so an id of 7 gives
                // "CtsLoadDataDemo__7".
                LayerScope.Container(TAG + "__" + ctx.location.id) {
                    Column(
                        verticalArrangement = Spacings.small,
                    ) {
                        StringText("CTS Load Data Demo")
                        Row(
                            horizontalArrangement = Spacings.small,
                        ) {
                            content(lines)
                        }
                        // Fills the remaining space and shows the lines that the buttons append.
                        ConsoleLog.renderLines(
                            modifier = Modifier.fillMaxSize(),
                            data = lines
                        )
                    }
                }
            }
        }
    }
}
