/*
 * Builds a demo page showing five colored sections stacked in a scrollable column, each fading out
 * as the column scrolls past it. Content remembers one scroll state and shares it three ways: the
 * column scrolls with it, each section's activation callback animates it, and each item's alpha is
 * computed from its value. On every placement, each item's measured height and root y position are
 * written into its DemoItem, and the alpha calculation then reads them. The two section builders
 * differ only in the second, bottom-aligned button that scrollableSection adds.
 */
package scrollable.demo

import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.ScrollableColumn
import app.lane.ScrollableSection
import app.navigation.layer.LayerScope as NavigatorContent
import app.ui.button.ButtonComponents
import app.ui.button.taggedButton
import de.meldalio.android.compose.navigation.Container
import kotlin.math.max
import kotlin.math.min
import androidx.compose.animation.core.FastOutSlowInEasing

interface ScrollableSectionDemo3 {

    /**
     * Mutable holder for one demo entry. height and start are overwritten by the onPlaced callback
     * in Content and read in its graphicsLayer block. Before the first placement, the defaults 1
     * and 0 give alpha 1 at scroll 0 and alpha 0 from scroll 1 onward.
     */
    class DemoItem(
        var height: Int = 1,
        var start: Float = 0f,
        val callback: @Composable (Modifier) -> Unit
    )

    companion object {

        /**
         * Section 200.dp wide with a caller-chosen height. It carries two tagged buttons: the
         * given id and text at the top, and the id with "a" appended and the text with " ..."
         * appended at the bottom.
         */
        @Composable
        fun scrollableSection(
            modifier: Modifier = Modifier,
            id: String,
            text: String,
            height: Dp,
            color: Color,
            onActivated: suspend Density.(Offset?) -> Unit
        ) {
            ScrollableSection(onActivated) {
                Box(
                    modifier = positionModifier(modifier)
                        .size(400.dp / 2, height).background(color),
                    contentAlignment = Alignment.TopStart
                ) {
                    ButtonComponents.taggedButton(Modifier.align(Alignment.TopCenter), id, text)
                    ButtonComponents.taggedButton(Modifier.align(Alignment.BottomCenter), "${id}a", "${text} ...")
                }
            }
        }

        @Composable
        fun Content() {
            // The same ScrollState is passed to the column, captured by the activation lambda and
            // read by every item's graphicsLayer, so one scroll drives all three.
            val scrollState = rememberScrollState()

            // scrolls the column to the activated section
            val onActivated: suspend Density.(Offset?) -> Unit =
                remember<suspend Density.(Offset?) -> Unit>(scrollState) {
                    { offset ->
                        if (offset != null) {
                            // Only the vertical component is used and it is truncated to Int, so
                            // an offset with y of 120.7 scrolls to 120. A null offset leaves the
                            // scroll unchanged.
                            val x = offset.y.toInt()
                            scrollState.animateScrollTo(x, TweenSpec(300, easing = FastOutSlowInEasing))
                        }
                    }
                }
            // Four entries use the single-button builder and the third uses the two-button one.
            // Heights run 150, 200, 200, 300 and 200 dp.
            val sections = listOf(
                DemoItem { modifier ->
                    textScrollableSection(modifier, "btn_01", "Item 1", 300.dp / 2, Color.Cyan, onActivated)
                },
                DemoItem { modifier ->
                    textScrollableSection(modifier, "btn_02", "Item 2", 400.dp / 2, Color.Red, onActivated)
                },
                DemoItem { modifier ->
                    scrollableSection(modifier, "btn_03", "Item 3", 400.dp / 2, Color.LightGray, onActivated)
                },
                DemoItem { modifier ->
                    textScrollableSection(modifier, "btn_04", "Item 4", 600.dp / 2, Color.Green, onActivated)
                },
                DemoItem { modifier ->
                    textScrollableSection(modifier, "btn_05", "Item 5", 400.dp / 2, Color.Gray, onActivated)
                }
            )

            DemoPageFrame {
                NavigatorContent.Container("main") {
                    ScrollableColumn(state = scrollState) {
                        // Each item receives a modifier chain built here, and its builder passes
                        // that chain through positionModifier before applying size and background.
                        sections.forEach { demo ->
                            demo.callback(
                                Modifier
                                    .onPlaced { coordinate ->
                                        demo.also {
                                            it.height = coordinate.size.height
                                            // The root y is captured on every placement, so start
                                            // holds the item's position from its most recent
                                            // layout pass.
                                            it.start = coordinate.positionInRoot().y
                                        }
                                    }
                                    // fades the item out as the scroll position passes its start
                                    .graphicsLayer {
                                        // Alpha is 1 minus how far the scroll value has gone past
                                        // start, as a fraction of height, clamped to 0..1. For
                                        // example, with start 200, height 400 and scroll 400,
                                        // alpha is 1 - 200/400 = 0.5. Because this block reads
                                        // scrollState.value, the layer is redrawn as the scroll
                                        // changes, picking up the latest start and height.
                                        alpha = max(0F, min(1F,
                                            1F - (scrollState.value - (demo.start)) / (demo.height))
                                        )
                                    }
                            )
                        }

                        // filler spacer
                        Spacer(modifier = Modifier.height(1080.dp / 2).layoutId("spacer"))
                    }
                }
            }
        }

        /**
         * Same 200.dp-wide colored box as scrollableSection, but with only the top-centered tagged
         * button.
         */
        @Composable
        fun textScrollableSection(
            modifier: Modifier = Modifier,
            id: String,
            text: String,
            height: Dp,
            color: Color,
            onActivated: suspend Density.(Offset?) -> Unit
        ) {
            ScrollableSection(onActivated) {
                Box(
                    modifier = positionModifier(modifier)
                        .size(400.dp / 2, height).background(color),
                    contentAlignment = Alignment.TopStart
                ) {
                    ButtonComponents.taggedButton(Modifier.align(Alignment.TopCenter), id, text)
                }
            }
        }
    }
}
