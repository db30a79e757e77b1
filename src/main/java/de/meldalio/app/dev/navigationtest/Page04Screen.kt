/*
 * Demo page for key handling in layer navigation. A counter section grows on a custom key, and a
 * second section logs short-press, long-press and long-press-end events for the left and right
 * keys. Content frames the page and hosts a container whose id joins the page tag with the route
 * location id, for example "Page04__" followed by that id.
 */
package de.meldalio.app.dev.navigationtest

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.demo4.DemoPageFrame
import app.lane.TextComposables.StringText as Text
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.util.log.Logger
import keyevent.VirtualKeyEvent

interface Page04Screen {
    companion object {
        @Composable
        fun CounterSection(increment: Int) {
            // Remembered without keys, so the count survives recompositions and changes of
            // increment, and resets only when the section leaves composition.
            val counter = remember { mutableStateOf(0) }
            Text(text = "Counter: ${counter.value}")
            // Keyed on increment, so a new step rebuilds the handler while the counter state is
            // kept; with increment 2, three CUSTOM1 presses take the counter from 0 to 6.
            val incrementCounter = remember(increment) {
                { event: VirtualKeyEvent ->
                    counter.value += increment
                    true
                }
            }
            LayerScope.Key(filter = KeyFilter(KeyCodeConfig.CUSTOM1_KEY), onKey = incrementCounter)

            LayerScope.Key(
                KeyFilter(listOf(KeyCodeConfig.LEFT_KEY, KeyCodeConfig.RIGHT_KEY)),
                {
                    // The sink is read into a local so the null check and the call use the same
                    // value; nothing is logged when the level is above DEBUG.
                    val logSink = Logger.sink
                    if (logSink != null && Logger.level <= Logger.Level.DEBUG) {
                        logSink(TAG, "onKey: $it", null, null, true)
                    }
                },
                {
                    val logSink = Logger.sink
                    if (logSink != null && Logger.level <= Logger.Level.DEBUG) {
                        logSink(TAG, "onLongKey: $it", null, null, true)
                    }
                },
                {
                    val logSink = Logger.sink
                    if (logSink != null && Logger.level <= Logger.Level.DEBUG) {
                        logSink(TAG, "onLongKeyEnd: $it", null, null, true)
                    }
                },
                true
            )
        }

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, NavigationTestIntent04>) {
            DemoPageFrame {
                LayerScope.Container(id = "${TAG}__${ctx.location.id}", content = ComposableSingletonsPage01.content)
            }
        }
    }
}
