/*
 * Demo screen that shows, through debug logs, when Compose recomposes, recalculates derived state
 * and runs remember callbacks. renderScreen lays out a counter demo, a complex-object demo and an
 * observer log in one column. Each demo keeps mutable state and a derivedStateOf over it, and
 * passes the State object down so the value is read inside the child composable. A
 * RememberObserverLogger remembered at the screen root logs when it enters or leaves composition.
 */
package composable.demos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import app.lane.TextComposables.StringText as Text
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.composabletests.basics.StateDemoIntent
import de.meldalio.util.log.Logger

// Builds the message only when a log output is set and the debug level is enabled.
private inline fun logDebug(tag: String, message: () -> String) {
    // Read once into a local so the null check smart-casts the same value that is then invoked.
    val output = Logger.output
    if (output != null && Logger.level <= Logger.Level.DEBUG) {
        output(tag, message(), null, null, null)
    }
}

interface StateDemos {

    companion object DemoContent {

        @Composable
        fun renderScreen(ctx: RouteScope<MainRouterIntent, StateDemoIntent>) {
            // Being a RememberObserver, this instance gets onRemembered when the composition
            // applies it, onForgotten when renderScreen leaves composition, or onAbandoned if the
            // composition is discarded first.
            val rememberObserver = remember {
                RememberObserverLogger()
            }
            DemoPageFrame {
                // The id joins the tag with the route location id, so each location gets its own
                // container id.
                LayerScope.Container(
                    id = "${DemoContent.tag}__${ctx.location.id}",
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(100.dp / 2),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        renderCounterDemo()
                        renderComplexDemo()
                        renderObserverOutput(rememberObserver)
                    }
                }
            }
        }

        @Composable
        private fun renderCounterDemo() {
            val mainState = remember {
                mutableStateOf(0)
            }
            val demoState = remember {
                mutableStateOf(0)
            }
            // This is recomputed only when mainState changes, and readers are invalidated only
            // when the string changes. For example, going from 4 to 5 flips the text to "value%5
            // == 0", but going from 1 to 2 recalculates to the same text, so renderStateText is
            // not recomposed; demoState never triggers it.
            val calculateState = remember {
                derivedStateOf {
                    logDebug(DemoContent.tag) { "calculate state..." }
                    when {
                        mainState.value % 5 == 0 -> "value%5 == 0"
                        else -> "value%5 != 0"
                    }
                }
            }
            // Reading demoState here subscribes this scope, so btn03 recomposes renderCounterDemo
            // even though no shown text uses demoState.
            logDebug(DemoContent.tag) { "rendering 1 (${demoState.value}) ..." }
            Row(
                horizontalArrangement = Spacings.medium,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                logDebug(DemoContent.tag) { "rendering 2..." }
                // The State is passed unread, so only renderStateText subscribes to
                // calculateState.
                renderStateText(calculateState)
                ButtonComponents.TaggedButton(text = "current value", tag="btn01") {
                    // This read happens in a click callback, outside composition, so it adds no
                    // subscription.
                    logDebug(DemoContent.tag) { "current: ${calculateState.value}" }
                }
                ButtonComponents.TaggedButton(text = "set main state", tag="btn02") {
                    mainState.value = mainState.value + 1
                }
                ButtonComponents.TaggedButton(text = "set demo state", tag="btn03") {
                    demoState.value = demoState.value + 1
                }

            }
        }

        @Composable
        private fun renderComplexDemo() {
            val complexState = remember {
                mutableStateOf(
                    ComplexStateData(
                        number = 0,
                        complexObject = ComplexObject()
                    )
                )
            }
            // derivedStateOf compares by equality, and ComplexObject compares by identity. "set
            // number" keeps the same instance, so readers of calculateState are not invalidated,
            // while "set object" swaps in a new instance and they are.
            val calculateState = remember {
                derivedStateOf { complexState.value.complexObject }
            }
            logDebug(DemoContent.tag) { "rendering 1 (${calculateState.value}) ..." }
            Row(
                horizontalArrangement = Spacings.medium,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                renderComplexState(calculateState)
                ButtonComponents.TaggedButton(text = "set number", tag="btnNumber") {
                    // copy keeps the same complexObject reference and changes only number, so the
                    // new data class differs and the state updates.
                    complexState.value = complexState.value.copy(
                        number = complexState.value.number + 1
                    )
                }
                ButtonComponents.TaggedButton(text = "set object", tag="btnObject") {
                    complexState.value = complexState.value.copy(
                        complexObject = ComplexObject()
                    )
                }

            }
        }

        @Composable
        private fun renderObserverOutput(rememberObserver: RememberObserverLogger) {
            logDebug(DemoContent.tag) { "out: $rememberObserver" }
        }

        @Composable
        private fun renderStateText(value: State<String>) {
            logDebug(DemoContent.tag) { "rendering 3..." }
            Text("state: ${value.value}")
        }

        @Composable
        private fun renderComplexState(value: State<ComplexObject>) {
            logDebug(DemoContent.tag) { "rendering 3..." }
            Text("state: ${value.value}")
        }
    }

    /**
     * equals and copy come from the data class and cover both properties; equality on
     * complexObject falls back to identity.
     */
    data class ComplexStateData(
        val number: Int,
        val complexObject: ComplexObject,
    )

    /**
     * Without an equals override, every instance is distinct, and the identity hash in toString
     * tells instances apart in the logs.
     */
    class ComplexObject {
        override fun toString(): String {
            return "ComplexObject@${hashCode()}"
        }
    }

    class RememberObserverLogger() : RememberObserver {
        override fun onAbandoned() {
            logDebug(DemoContent.tag) { "RememberObserver onAbandoned" }
        }

        override fun onForgotten() {
            logDebug(DemoContent.tag) { "RememberObserver onForgotten" }

        }

        override fun onRemembered() {
            logDebug(DemoContent.tag) { "RememberObserver onRemembered" }

        }
    }
}
