/*
 * Shows two counter buttons and two DisposableEffect blocks that write to a shared on-screen log,
 * so a user can see when each effect starts and ends. One effect sits directly in the Column and
 * the other is wrapped in key(keyCount). Clicking "change key" changes the key value, which
 * restarts only the wrapped effect and logs an onDispose and an onActive line for it. Clicking
 * "change state" only recomposes the text, because both effects are keyed on Unit and stay active.
 */
package composable.demos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.composabletests.basics.KeyDemoIntent

/**
 * A small demo to show how layered composables behave when using DisposableEffect() inside and outside of a "key" block.
 * The log shows "onActive" and "onDispose" events that can be triggered by clicking on the two buttons.
 */
interface KeyDemo {
    companion object {
        /**
         * Log lines about the effect outside the key block are drawn in this blue tone, so the two
         * sources can be told apart in the log.
         */
        val insideKeyColor = Color(255, 150, 150)
        val outsideKeyColor = Color(150, 150, 255)

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, KeyDemoIntent>) {
            // The log is remembered so its lines survive recomposition, and the renderer at the
            // bottom reads this same instance.
            val log = remember { ConsoleLog.LogLines() }
            // Reading keyCount.value and stateCount.value in the button texts makes the Column
            // recompose whenever either counter changes.
            val keyCount = remember { mutableStateOf(0) }
            val stateCount = remember { mutableStateOf(0) }
            DemoPageFrame {
                // The container identifier joins TAG and the route location id with "__", for
                // example "KeyDemo__" followed by the id.
                LayerScope.Container(TAG + "__" + ctx.location.id) {

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        // Each click raises the value handed to key() below, for example from 0 to
                        // 1.
                        ButtonComponents.TaggedButton(tag = "btn01", text = "change key (${keyCount.value})", onClick = {
                            keyCount.value++
                        })

                        // 32.dp / 2 gives a 16.dp gap.
                        Spacer(Modifier.height(32.dp / 2))

                        // This counter only changes the displayed text and never touches either
                        // effect's key.
                        ButtonComponents.TaggedButton(tag = "btn02", text = "change state (${stateCount.value})", onClick = {
                            stateCount.value++
                        })

                        Spacer(Modifier.height(32.dp / 2))

                        StringText("state: ${stateCount.value}")

                        // Keyed on Unit, this effect starts once when the Column first composes
                        // and is disposed only when it leaves composition.
                        DisposableEffect(Unit) {
                            log.addLine("onActive (outside key)", outsideKeyColor)
                            onDispose { log.addLine("onDispose (outside key)", outsideKeyColor) }
                        }

                        // When the key changes from 0 to 1, the group for 0 is dropped and its
                        // effect disposed, and a new group for 1 runs its effect again.
                        key(keyCount.value) {
                            DisposableEffect(Unit) {
                                log.addLine("onActive (inside key)", insideKeyColor)
                                onDispose { log.addLine("onDispose (inside key)", insideKeyColor) }
                            }
                        }
                    }
                }
                // log renderer on top
                ConsoleLog.renderLines(modifier = Modifier.align(Alignment.BottomEnd), data = log)
            }
        }
    }
}
