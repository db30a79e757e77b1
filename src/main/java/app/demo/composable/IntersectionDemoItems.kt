/*
 * Builds a keyboard-driven demo page that reports how much a moving box overlaps two fixed boxes.
 * The arrow-key handlers in the "nav" container change the shared `pos` state. The blue child box
 * reads `pos` to place itself. Each root box runs an `intersection` modifier that takes its own
 * `BoundsRef`, the shared `childRef` and eleven thresholds from 0 to 1 in steps of 0.1. Its
 * callback writes `getIntersectionPercentage()` into `rootXReached` or `rootYReached`, and the two
 * labels at the bottom display those values.
 */
package app.demo.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.intersection.BoundsRef
import app.intersection.IntersectionThresholds
import app.intersection.intersection
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope as KeyboardFilters
import app.navigation.layer.ScopedFocusComponent
import compose.router.RouteScope
import app.lane.TextComposables.StringText as Text
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.app.dev.composabletests.modifier.IntersectionModifier04DemoIntent
import de.meldalio.util.log.Logger

/**
 * Holds three composable lambdas as values, so a route or container can receive them without
 * calling them.
 */
object IntersectionDemoItems {
    /**
     * Route content for the intersection demo, which delegates entirely to
     * `IntersectionModifier04DemoPreview.Content()`.
     */
    val intersectionItem: @Composable RouteScope<MainRouterIntent, IntersectionModifier04DemoIntent>.() -> Unit = {
        IntersectionModifier04DemoPreview.Content()
    }

    /**
     * Has an empty body, so the "element" registered in `demoPageFrame` draws nothing.
     */
    val elementItem: @Composable ScopedFocusComponent.() -> Unit = {
    }

    /**
     * Must be used inside a `BoxScope`, because the frame calls `align(Alignment.Center)` on the
     * parent box. The frame is 900 by 450 dp, and its children stack from the top-left corner.
     */
    val demoPageFrame: @Composable BoxScope.() -> Unit = {
        // Offset of the moving child box, changed by the arrow keys
        val pos = remember { mutableStateOf(IntOffset.Zero) }
        val rootXReached = remember { mutableStateOf("") }
        val rootYReached = remember { mutableStateOf("") }

        KeyboardFilters.Container("nav") {
            // Each arrow key moves the child box by 10 px
            KeyboardFilters.Key(KeyFilter(KeyCodeConfig.LEFT_KEY)) { pos.value = pos.value.copy(x = pos.value.x - 10); true }
            // Each handler returns true after updating `pos`. From `IntOffset.Zero`, three RIGHT
            // presses give an offset of (30, 0).
            KeyboardFilters.Key(KeyFilter(KeyCodeConfig.RIGHT_KEY)) { pos.value = pos.value.copy(x = pos.value.x + 10); true }
            // UP subtracts from y because screen y grows downward, so two UP presses from zero
            // give (0, -20).
            KeyboardFilters.Key(KeyFilter(KeyCodeConfig.UP_KEY)) { pos.value = pos.value.copy(y = pos.value.y - 10); true }
            KeyboardFilters.Key(KeyFilter(KeyCodeConfig.DOWN_KEY)) { pos.value = pos.value.copy(y = pos.value.y + 10); true }

            // Registers an element with the id "element" inside the "nav" container, using
            // `elementItem` as its content.
            KeyboardFilters.Element("element", content = elementItem)
        }

        val childRef = remember { BoundsRef() }
        val rootRef1 = remember { BoundsRef() }
        val rootRef2 = remember { BoundsRef() }

        Box(
            modifier =
                Modifier
                    .size(width = 1800.dp / 2f, height = 900.dp / 2f)
                    .border(1.dp / 2f, Color.Cyan)
                    .align(Alignment.Center),
            contentAlignment = Alignment.TopStart,
        ) {
            // Root Box the child box is intersected with
            Box(
                modifier =
                    Modifier
                        .padding(start = 350.dp / 2f, top = 250.dp / 2f)
                        .size(width = 50.dp / 2f, height = 400.dp / 2f)
                        .background(Color.Gray)
                        .intersection(
                            rootRef1,
                            childRef,
                            IntersectionThresholds(0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f),
                            onIntersection = {
                                Logger.d(IntersectionModifier04DemoPreview.tag()) { "rootRef1.boundsInWindow: ${rootRef1.getBounds()}" }
                                rootXReached.value = getIntersectionPercentage().toString()
                            },
                        ),
            )
            // Root Box the child box is intersected with
            Box(
                modifier =
                    Modifier
                        .padding(start = 850.dp / 2f, top = 250.dp / 2f)
                        .size(width = 400.dp / 2f, height = 50.dp / 2f)
                        .background(Color.Green)
                        .intersection(
                            rootRef2,
                            childRef,
                            IntersectionThresholds(0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f),
                            onIntersection = {
                                Logger.d(IntersectionModifier04DemoPreview.tag()) { "rootRef2.boundsInWindow: ${rootRef2.getBounds()}" }
                                rootYReached.value = getIntersectionPercentage().toString()
                            },
                        ),
            )

            // Small moving box
            Box(
                modifier =
                    Modifier
                        .size(200.dp / 2f)
                        .align(Alignment.TopStart)
                        .offset {
                            // Reads `pos` inside the offset lambda, so a key press changes where
                            // the box is placed. The offset is in pixels, while the layout uses
                            // dp.
                            pos.value
                        }
                        .background(Color.Blue)
                        .intersection(childRef) {
                            // The child's own callback only logs its bounds. The same `childRef`
                            // is passed as the target to both root modifiers.
                            Logger.d(IntersectionModifier04DemoPreview.tag()) { "childRef.boundsInWindow: ${childRef.getBounds()}" }
                        },
            )

            // Sits at 200 dp from the left and 375 dp from the top, below the gray box, which
            // spans 125 to 325 dp vertically. The label stays empty until the first
            // `onIntersection` call.
            Text(
                text = rootXReached.value,
                modifier =
                    Modifier
                        .padding(start = 400.dp / 2f, top = 750.dp / 2f),
            )
            // Sits below the green box, which spans 425 to 625 dp horizontally. The 100 dp child
            // must first move 325 dp right before it can reach that box.
            Text(
                text = rootYReached.value,
                modifier =
                    Modifier
                        .padding(start = 900.dp / 2f, top = 750.dp / 2f),
            )
        }
    }
}
