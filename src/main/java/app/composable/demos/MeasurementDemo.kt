/*
 * Renders a demo page that compares the window positions reported for two button columns while an
 * endless 60-second linear animation moves them. The top column is moved by animated padding,
 * which changes its layout. The bottom column is moved by a graphics layer translation. Each
 * column's onGloballyPositioned callback writes its position and size into a remembered
 * PositionSizeState. The two text lines at the bottom read that state, so they recompose with the
 * latest values and the two readouts can be compared.
 */
package app.composable.demos

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.composabletests.measurability.AnimatedMeasurementDemoIntent

/**
 * Used only as a namespace here: the state holder class and the companion that renders the demo
 * are nested inside it.
 */
interface MeasurementDemo {

    // Last reported window position and size of a measured layout.
    class PositionSizeState(
        positionInWindow: Offset? = null,
        size: IntSize? = null
    ) {

        /**
         * Each value is held in its own snapshot state, so composables that read position or size
         * recompose when the layout callback writes a new value.
         */
        private val positionState: MutableState<Offset?> = mutableStateOf(positionInWindow)
        private val sizeState: MutableState<IntSize?> = mutableStateOf(size)

        /**
         * Both values stay null until the first layout callback, and the readout text shows them
         * as "null" until then.
         */
        internal var position: Offset?
            get() = positionState.value
            set(value) {
                positionState.value = value
            }

        internal var size: IntSize?
            get() = sizeState.value
            set(value) {
                sizeState.value = value
            }
    }

    /**
     * The named companion lets callers write MeasurementDemo.render, and it puts the TAG extension
     * on DemoContent in scope.
     */
    companion object DemoContent {

        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, AnimatedMeasurementDemoIntent>) {
            // remember keeps one state holder per column across recompositions; without it, every
            // recomposition would reset the readouts to null.
            val positionOfTopButtonColumn = remember { PositionSizeState() }
            val positionOfBottomButtonColumn = remember { PositionSizeState() }
            DemoPageFrame {
                // Runs from 0 to 150 over 60000 ms with linear easing, then restarts at 0; at 30
                // seconds the value is 75.
                val animatedValue by rememberInfiniteTransition().animateFloat(
                    initialValue = 0f,
                    targetValue = 150f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(60000, easing = LinearEasing)
                    )
                )
                // The id joins TAG and the route location id with a double underscore, so each
                // location gets its own container.
                LayerScope.Container(
                    id = TAG + "__" + ctx.location.id
                ) {
                    // Padding grows with the value: value*4/2 dp horizontally and value*2/2 dp
                    // vertically. At 75 this is 150 dp and 75 dp, which shifts the top column's
                    // measured layout.
                    Box(
                        modifier = Modifier.padding(
                            horizontal = (animatedValue * 4).dp / 2,
                            vertical = (animatedValue * 2).dp / 2
                        )
                    ) {
                        // wrapContentSize at TopStart lets this box take the column's own size, so
                        // the reported size is that of the buttons and not of the padded area.
                        Box(
                            modifier = Modifier
                                .wrapContentSize(Alignment.TopStart)
                                .onGloballyPositioned { coordinates ->
                                    positionOfTopButtonColumn.position = coordinates.positionInWindow()
                                    // Size is in pixels, and the position above is a window offset
                                    // that includes the animated padding.
                                    positionOfTopButtonColumn.size = coordinates.size
                                }
                        ) {
                            Column {
                                StyleCatalog.TaggedButton(
                                    tag = "btn01",
                                    text = "Button 1",
                                )
                                Spacer(
                                    Modifier.height(16.dp)
                                )
                                StyleCatalog.TaggedButton(
                                    tag = "btn02",
                                    text = "Button 2 .........",
                                )
                            }
                        }
                    }
                    // Translation only moves the drawing, not the measured layout.
                    Box(
                        Modifier
                            .padding(
                                vertical = 120.dp
                            )
                            .graphicsLayer(
                                translationX = 4 * animatedValue,
                                translationY = 2 * animatedValue,
                            )
                    ) {
                        // Same wrap-and-report setup as the top column. Its parent is translated
                        // by 4*value and 2*value pixels, for example 300 and 150 at a value of 75.
                        Box(
                            modifier = Modifier
                                .wrapContentSize(Alignment.TopStart)
                                .onGloballyPositioned { coordinates ->
                                    positionOfBottomButtonColumn.position = coordinates.positionInWindow()
                                    positionOfBottomButtonColumn.size = coordinates.size
                                }
                        ) {
                            Column {
                                StyleCatalog.TaggedButton(
                                    tag = "btn03",
                                    text = "Button 3",
                                )
                                Spacer(
                                    Modifier.height(16.dp)
                                )
                                StyleCatalog.TaggedButton(
                                    tag = "btn04",
                                    text = "Button 4 .........",
                                )
                            }
                        }
                    }
                    // Both readouts align to the bottom center. This top-column line is lifted 40
                    // dp from the bottom, against 16 dp for the other line.
                    StringText(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(
                                horizontal = 16.dp,
                                vertical = 40.dp
                            ),
                        text = "positionInWindow: [${positionOfTopButtonColumn.position?.x}, ${positionOfTopButtonColumn.position?.y}]     ...     size: [${positionOfTopButtonColumn.size?.width}, ${positionOfTopButtonColumn.size?.height}]"
                    )
                    // Reading the bottom column's position and size here makes this text recompose
                    // whenever the layout callback updates them.
                    StringText(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(
                                horizontal = 16.dp,
                                vertical = 16.dp
                            ),
                        text = "positionInWindow: [${positionOfBottomButtonColumn.position?.x}, ${positionOfBottomButtonColumn.position?.y}]     ...     size: [${positionOfBottomButtonColumn.size?.width}, ${positionOfBottomButtonColumn.size?.height}]"
                    )
                }
            }
        }
    }
}
