/*
 * Renders a layer-wizard test screen: a focused layer container holds one button, and a console
 * log is pinned to the bottom end of the page frame. A click opens a dialog on dialog layer 1 and
 * appends each DialogResult to the log. While the dialog is open, the model's title is rewritten
 * every second until the signals observable emits. The remembered logLines instance is the state
 * shared between the click callbacks and the renderer.
 */
package wizard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.runtime.signalFlow
import app.demo4.DemoPageFrame
import app.dialog.DialogResult
import app.dialog.createDialogService
import app.keyboard.Spacings
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.app.dev.layertest.LayerWizardTestIntent
import io.reactivex.rxjava3.core.Observable
import java.util.Date
import java.util.concurrent.TimeUnit

interface LayerWizardScreens {

    companion object WizardTestContent {

        @Composable
        fun content(ctx: RouteScope<MainRouterIntent, LayerWizardTestIntent>) {
            val rootComponent = LocalRootComponent.current
            val signals: Observable<Unit> = signalFlow()
            // remember keeps the same LogLines across recompositions, so lines added from click
            // callbacks are not lost and stay visible to renderLines below.
            val logLines = remember {
                ConsoleLog.LogLines()
            }

            DemoPageFrame {
                // The id joins TAG and the route location id, for example "WizardTests__" followed
                // by the location id, so each location gets its own container id.
                LayerScope.Container(
                    id = TAG + "__" + ctx.location.id,
                    focused = true
                ) {
                    Column(verticalArrangement = Spacings.small, horizontalAlignment = Alignment.Start) {
                        StringText("Layer Wizard tests")
                        Row(horizontalArrangement = Spacings.small, verticalAlignment = Alignment.Top) {
                            // Each click builds a fresh WizardDialogModel and starts two
                            // independent subscriptions, one for dialog results and one for the
                            // timer.
                            StyleCatalog.TaggedButton(
                                tag = "but1_1", text = "Button 1.1 (wizard)",
                                onClick = {

                                    val eventCode = WizardDialogModel("Title", "Message")
                                    rootComponent.createDialogService(DialogLayer.Layer1)
                                        .show(FlowHolder.flowContent, eventCode)
                                        .doOnNext { res: DialogResult ->
                                            logLines.addLine("Message: $res")
                                        }.subscribe()

                                    // update the dialog message every second until the signal fires
                                    Observable.interval(1000, TimeUnit.MILLISECONDS)
                                        .takeUntil(signals)
                                        .doOnNext { _ ->
                                            eventCode.title = "Time: ${Date()}"
                                        }.subscribe()

                                }
                            )
                        }
                    }

                }

                // The height 600f.dp / 2 works out to 300.dp.
                ConsoleLog.renderLines(
                    modifier = Modifier.align(Alignment.BottomEnd).height(600f.dp / 2),
                    data = logLines
                )
            }
        }
    }

}
