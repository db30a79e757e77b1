/*
 * Demonstrates Compose's Animatable float: buttons and a colored key start tweens of one shared
 * value toward 1 through 5 or snap it to 6, and two console panels show what happened. Each press
 * launches a coroutine in the composition's scope. That coroutine stamps a start time in a shared
 * DemoTimingState, awaits animateTo, then logs the end reason, final value and elapsed
 * milliseconds to the first log. Separately, an effect keyed on the animated value writes each new
 * value and the running flag to the second log. Because one Animatable is shared, a new press
 * cancels the running animation, and the cancelled coroutine skips its logging.
 */
package app.demo.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.ConsoleLog
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.composabletests.animation.AnimatedFloatDemoIntent
import java.util.Date
import kotlinx.coroutines.launch

interface AnimatedFloatDemo{

    /**
     * These colors mark where each log line came from: green for focus entry, cyan for animation
     * results, yellow for per-frame updates.
     */
    companion object {
        val primaryColor = Color.Green
        val secondaryColor = Color.Cyan
        val tertiaryColor = Color.Yellow

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, AnimatedFloatDemoIntent>) {
            // Remembered so the logs and the timestamp survive recompositions, which happen on
            // every frame while the value animates because the effect below reads num.value.
            val state = remember { DemoTimingState() }
            // Starts at 0, so the first "animateTo 1" runs from 0 to 1.
            val num = remember { Animatable(0f) }
            // The duration is fixed, so every animateTo takes 5000 ms whatever the distance: 0 to
            // 1 and 1 to 5 both last about five seconds.
            val anim= remember { TweenSpec<Float>(durationMillis=5_000) }
            val coroutineScope = rememberCoroutineScope()

            // Keyed on the current value, so the effect runs again on each frame where the value
            // changes and adds two yellow lines every time. Nothing needs releasing, so onDispose
            // is empty.
            DisposableEffect(num.value) {
                state.secondState.addLine("update: ${num.value}",tertiaryColor)
                state.secondState.addLine("Animation isRunning: ${num.isRunning}",tertiaryColor)
                onDispose {
                }
            }
            DemoPageFrame {
                // The id is built from the tag and the route location id, and "ready" is logged
                // when focus enters this container.
                LayerScope.Container(id = "${AnimatedFloatDemo.TAG}__${ctx.location.id}", onFocusEnter = {
                    state.firstState.addLine("ready",primaryColor)
                }) {
                    Column(
                        verticalArrangement = Spacings.small,
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        StyleCatalog.TaggedButton(tag = "btn_01", text = "animateTo 1") {
                            coroutineScope.launch {
                                // Every button and the key share this stamp, so a later press
                                // overwrites it and the logged duration is measured from the
                                // latest press.
                                state.timeMillis = Date().time
                                // Suspends until the tween ends. With no bounds set, endReason is
                                // Finished. If another press interrupts, this call throws
                                // cancellation and the three log lines below are skipped.
                                val result=num.animateTo(1.0f, anim)
                                state.firstState.addLine("reason: ${result.endReason.name}",secondaryColor)
                                state.firstState.addLine("value: ${result.endState.value}",secondaryColor)
                                // Elapsed wall-clock time in ms; an uninterrupted run logs about
                                // 5000.
                                state.firstState.addLine("duration: ${Date().time - state.timeMillis}",secondaryColor)
                            }
                        }
                        StyleCatalog.TaggedButton(tag="btn_02", text = "animateTo 2") {
                            coroutineScope.launch {
                                state.timeMillis = Date().time
                                val result=num.animateTo(2.0f, anim)
                                state.firstState.addLine("reason: ${result.endReason.name}",secondaryColor)
                                state.firstState.addLine("value: ${result.endState.value}",secondaryColor)
                                state.firstState.addLine("duration: ${Date().time - state.timeMillis}",secondaryColor)
                            }
                        }
                        StyleCatalog.TaggedButton(tag="btn_03",text = "animateTo 3") {
                            coroutineScope.launch {
                                state.timeMillis = Date().time
                                val result=num.animateTo(3.0f, anim)
                                state.firstState.addLine("reason: ${result.endReason.name}",secondaryColor)
                                state.firstState.addLine("value: ${result.endState.value}",secondaryColor)
                                state.firstState.addLine("duration: ${Date().time - state.timeMillis}",secondaryColor)
                            }
                        }
                        StyleCatalog.TaggedButton( tag="btn_04",text = "animateTo 4") {
                            coroutineScope.launch {
                                state.timeMillis = Date().time
                                val result=num.animateTo(4.0f, anim)
                                state.firstState.addLine("reason: ${result.endReason.name}",secondaryColor)
                                state.firstState.addLine("value: ${result.endState.value}",secondaryColor)
                                state.firstState.addLine("duration: ${Date().time - state.timeMillis}",secondaryColor)
                            }
                        }
                        StyleCatalog.TaggedButton(tag="btn_05",text = "animateTo 5") {
                            coroutineScope.launch {
                                state.timeMillis = Date().time
                                val result=num.animateTo(5.0f, anim)
                                state.firstState.addLine("reason: ${result.endReason.name}",secondaryColor)
                                state.firstState.addLine("value: ${result.endState.value}",secondaryColor)
                                state.firstState.addLine("duration: ${Date().time - state.timeMillis}",secondaryColor)
                            }
                        }
                        StyleCatalog.TaggedButton(tag="btn_06",text = "snapTo 6") {
                            coroutineScope.launch {
                                state.timeMillis = Date().time
                                // Jumps to 6 without animating and cancels any running tween.
                                // Nothing is logged here, so only the effect's yellow lines show
                                // the jump.
                                num.snapTo(6f)
                            }
                        }
                        // The yellow key repeats the "animateTo 4" path, and the lambda yields
                        // true for each matching key.
                        LayerScope.Key(
                            filter = KeyFilter(KeyCodeConfig.YELLOW_KEY), onKey = {
                                coroutineScope.launch {
                                    state.timeMillis = Date().time
                                    val result=num.animateTo(4.0f, anim)
                                    state.firstState.addLine("reason: ${result.endReason.name}",secondaryColor)
                                    state.firstState.addLine("value: ${result.endState.value}",secondaryColor)
                                    state.firstState.addLine("duration: ${Date().time - state.timeMillis}",secondaryColor)
                                }
                                true
                            }
                        )
                    }
                }
                val width = 600.dp
                val height = 800.dp

                // Each panel is half of 600×800 dp, i.e. 300×400 dp. This one holds the per-frame
                // updates at bottom center.
                ConsoleLog.renderLines(modifier = Modifier.size(width/2f, height/2f).align(Alignment.BottomCenter), data=state.secondState)
                // The first log, with "ready" and the results, sits at bottom start with 50 dp of
                // end padding.
                ConsoleLog.renderLines(modifier = Modifier.padding(end= 100.dp/2f).size(width/2f, height/2f).align(Alignment.BottomStart), data=state.firstState)
            }
        }
    }
}
