/*
 * Lays out coloured boxes and text whose rendered sizes go to the log, plus a container that logs
 * entering and leaving composition. Preview builds one logging modifier and passes it to many
 * components, including the column inside MeasurableBoxes, so each reports its own size; some
 * boxes attach their own callback. Nothing is logged unless Logger has a printer and its minimum
 * level admits DEBUG.
 */
package app.composable.demos

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.TextComposables.StringText
import de.meldalio.util.log.Logger

interface MeasurableDemoScreen {
    companion object {

        @Composable
        fun Preview() {
            // Logs the measured size of each component it is attached to
            val modifier: Modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    val printer = Logger.printer
                    // Reading printer into a local lets the null check smart-cast it before it is
                    // invoked.
                    if (printer != null && Logger.minimumLevel <= Logger.Level.DEBUG) {
                        printer(TAG, "value: ${coordinates.size}", null, null, null)
                    }
                }

            DemoPageFrame {
                Column {
                    // onGloballyPositioned sits before size here, so it reports the sized node,
                    // 30dp by 30dp in pixels.
                    Box(modifier.size(60.dp / 2).background(Color.Green))

                    StringText("Sample text", modifier, style = TextStyle(color = Color.Yellow))

                    Box(modifier = modifier.size(40.dp / 2).background(Color.Blue)) {}

                    MeasurableBoxes(modifier)

                    // With modifier on this column it logs the column's own size: stacked heights
                    // 30 + 40 + 90 = 160dp and width 90dp, unless the frame constrains it.
                    Column(modifier = modifier) {
                        Box(Modifier.size(60.dp / 2).background(Color.Red))

                        Box(
                            modifier = Modifier.size(80.dp / 2)
                                .onGloballyPositioned { coordinates ->
                                    val printer = Logger.printer
                                    if (printer != null && Logger.minimumLevel <= Logger.Level.DEBUG) {
                                        printer(TAG, "value: ${coordinates.size}", null, null, null)
                                    }
                                }
                                .background(Color.Cyan)
                        ) {}

                        ContentContainer {
                            Box(modifier.size(60.dp / 2).background(Color.Red))

                            Box(modifier.size(180.dp / 2).background(Color.Red))
                        }
                    }
                }
            }
        }

        @Composable
        fun MeasurableBoxes(modifier: Modifier = Modifier) {
            // This column logs 40dp wide by 70dp tall, the sum of the two boxes' heights; only the
            // cyan box also logs separately.
            Column(modifier = modifier) {
                Box(Modifier.size(60.dp / 2).background(Color.Red))

                Box(
                    Modifier.size(80.dp / 2)
                        .onGloballyPositioned { coordinates ->
                            val printer = Logger.printer
                            if (printer != null && Logger.minimumLevel <= Logger.Level.DEBUG) {
                                printer(TAG, "value: ${coordinates.size}", null, null, null)
                            }
                        }
                        .background(Color.Cyan)
                )
            }
        }

        @Composable
        fun ContentContainer(
            content: @Composable () -> Unit
        ) {
            // remember keeps one object per call site across recompositions, so its default
            // toString identifies the same instance in the active and dispose messages.
            val holder = remember { object {} }
            // Keyed on Unit, the effect runs once on entering composition, and onDispose runs once
            // on leaving it.
            DisposableEffect(Unit) {
                val printer = Logger.printer
                if (printer != null && Logger.minimumLevel <= Logger.Level.DEBUG) {
                    printer(TAG, "onActive value: $holder", null, null, null)
                }

                onDispose {
                    val disposePrinter = Logger.printer
                    if (disposePrinter != null && Logger.minimumLevel <= Logger.Level.DEBUG) {
                        disposePrinter(TAG, "onDispose value: $holder", null, null, null)
                    }
                }
            }

            // Box overlaps its children, so boxes of 30dp and 90dp give a 90dp container.
            Box {
                content()
            }
        }
    }
}
