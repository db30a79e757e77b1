/*
 * Builds a demo screen where the arrow keys move a blue box over a gray box, and an intersection
 * modifier reports how much the two overlap. pageFrameContent keeps the box offset and the shown
 * text as remembered state. Key handlers in a navigation container change the offset, the blue box
 * is drawn at that offset, and its intersection callback writes the ratio into the text below. The
 * gray box's modifier is given rootRef, and the blue box's modifier receives the same rootRef
 * along with childRef, so the two modifiers share that ref.
 */
package app.demo.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.app.dev.composabletests.modifier.IntersectionModifier03DemoIntent
import de.meldalio.util.log.Logger
import app.intersection.BoundsRef
import app.intersection.IntersectionFractions
import app.intersection.intersection
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.OnKey as OnKeyEvent
import app.navigation.layer.ScopedFocusComponent
import compose.router.RouteScope

public object IntersectionDemoContent {

    /**
     * Route content that only renders the preview's Content.
     */
    public val registerItemContent: @Composable RouteScope<MainRouterIntent, IntersectionModifier03DemoIntent>.() -> Unit = {
        IntersectionModifier03DemoPreview.Content()
    }


    // The focusable element has no visible content of its own.
    public val elementContent: @Composable ScopedFocusComponent.() -> Unit = {
    }


    /**
     * Both states are remembered, so they survive recomposition; the offset starts at zero, which
     * leaves the blue box at the frame's top-start corner.
     */
    public val pageFrameContent: @Composable BoxScope.() -> Unit = {

        var offset by remember { mutableStateOf(IntOffset.Zero) }
        var text by remember { mutableStateOf("") }

        // The arrow keys move the child box by 10 px per press.
        LayerScope.Container("nav") {
            // Offsets are IntOffset pixels, not dp. For example, two LEFT presses from zero give x
            // = -20, which pushes the box past the frame's left edge. Each handler returns true
            // after updating.
            LayerScope.OnKeyEvent(KeyFilter(KeyCodeConfig.LEFT_KEY)) {
                offset = offset.copy(x = offset.x - 10)
                true
            }
            LayerScope.OnKeyEvent(KeyFilter(KeyCodeConfig.RIGHT_KEY)) {
                offset = offset.copy(x = offset.x + 10)
                true
            }
            LayerScope.OnKeyEvent(KeyFilter(KeyCodeConfig.UP_KEY)) {
                offset = offset.copy(y = offset.y - 10)
                true
            }
            LayerScope.OnKeyEvent(KeyFilter(KeyCodeConfig.DOWN_KEY)) {
                offset = offset.copy(y = offset.y + 10)
                true
            }
            // Places the contentless element inside the "nav" container, next to the key handlers.
            LayerScope.Element("element", content = elementContent)
        }

        var childRef = remember { BoundsRef() }
        var rootRef = remember { BoundsRef() }

        Box(
            modifier = Modifier
                .size(width = 1800.dp.div(2f), height = 900.dp.div(2f))
                .border(width = 1.dp.div(2f), color = Color.Cyan)
                .align(alignment = Alignment.Center)
        ) {
            // Padding comes before size, so the gray square (200 dp) sits 175 dp right and 125 dp
            // down inside the 900 × 450 dp frame. Background comes after size, so only that square
            // is painted.
            Box(
                modifier = Modifier
                    .padding(start = 350.dp.div(2f), top = 250.dp.div(2f))
                    .size(400.dp.div(2f))
                    .background(Color.Gray)
                    .intersection(
                        rootRef,
                        onIntersection = {
                            val tag = IntersectionModifier03DemoPreview.tag
                            val sink = Logger.sink
                            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                                // The message string is built only when a sink exists and the
                                // level allows DEBUG.
                                sink(tag, "rootRef1.boundsInWindow: ${rootRef.boundsInWindow()}", null, null, true)
                            }
                        },
                    )
            )

            // The 100 dp blue box is aligned top-start and then shifted by the key-driven offset.
            // It passes eleven fractions from 0.0 to 1.0 in steps of 0.1 to its intersection
            // modifier.
            Box(
                modifier = Modifier
                    .size(200.dp.div(2f))
                    .align(alignment = Alignment.TopStart)
                    .offset { offset }
                    .background(Color.Blue)
                    .intersection(
                        childRef,
                        rootRef,
                        IntersectionFractions(0.0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f),
                        onIntersection = {
                            val tag = IntersectionModifier03DemoPreview.tag
                            val sink = Logger.sink
                            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                                // intersectionRatio is read from the callback's receiver.
                                // Assigning it to text recomposes the label below.
                                sink(tag, "childRef.boundsInWindow: ${childRef.boundsInWindow()}", null, null, true)
                            }
                            text = intersectionRatio.toString()
                        },
                    )
            )

            // The label sits 200 dp right and 375 dp down in the frame. It stays empty until the
            // blue box's callback first runs.
            Text(
                modifier = Modifier
                    .padding(start = 400.dp.div(2f), top = 750.dp.div(2f)),
                text = text,
            )

        }
    }
}
