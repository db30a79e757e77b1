/*
 * Renders a demo page where a black-to-transparent radial gradient fills the full width of a box,
 * with five buttons on top that change its horizontal and vertical scale. The two scale values are
 * remembered Compose states. They are read while the gradient modifier is built, so each button
 * press recomposes the box with the new oval shape.
 */
package demo2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.RadialGradientDefinition
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.android.compose.foundation.imageGradient
import de.meldalio.android.compose.navigation.Container
import tv.theme.AppTheme

interface OvalGradientsDemo {

    companion object OvalGradientsDemoContent {

        @Composable
        fun render() {

            // Both scales start at 1f and keep their values across recomposition. Only btn1 sets
            // both back to 1f.
            val scaleX = remember { mutableStateOf(1f) }
            val scaleY = remember { mutableStateOf(1f) }

            DemoPageFrame(Color.White, false) {
                LayerScope.Container("navAssets09Demo") {
                    // Reading scaleX.value and scaleY.value inside this modifier ties the box to
                    // both states, so any change rebuilds the gradient list. The stop at 0f is
                    // black at the center and fades to transparent at the stop at 1f.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            // radial gradient stretched into an oval by the current scale states
                            .imageGradient(listOf(RadialGradientDefinition(
                                centerX = 0.5f,
                                centerY = 0.5f,
                                radiusX = 0.3f,
                                scaleX = scaleX.value,
                                scaleY = scaleY.value,
                                colors = arrayOf(0f to Color.Black, 1f to Color.Transparent)
                            ))),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Padding comes before background in the chain, so the 30% black panel
                        // covers only the button area and leaves the padded margin on the gradient
                        // uncovered.
                        Column(
                            modifier = Modifier
                                .padding(
                                    start = AppTheme.dimensions.horizontalPadding,
                                    top = AppTheme.dimensions.verticalPadding
                                )
                                .background(Color.Black.copy(alpha = 0.3f)),
                            verticalArrangement = Spacings.small,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            ButtonComponents.TaggedButton(
                                title = "btn1",
                                text = "scaleX = 1, scaleY = 1",
                            ) {
                                // Sets both axes together. Each of the other buttons changes one
                                // axis, so their effects combine: btn2 then btn5 gives scaleX 0.5
                                // and scaleY 2.0.
                                scaleX.value = 1f
                                scaleY.value = 1f
                            }
                            ButtonComponents.TaggedButton(
                                title = "btn2",
                                text = "scaleX = 0.5f",
                            ) {
                                // Changes only X; scaleY keeps whatever value it last had.
                                scaleX.value = 0.5f
                            }
                            ButtonComponents.TaggedButton(
                                title = "btn3",
                                text = "scaleX = 2.0f",
                            ) {
                                scaleX.value = 2.0f
                            }
                            ButtonComponents.TaggedButton(
                                title = "btn4",
                                text = "scaleY = 0.5f",
                            ) {
                                // Changes only Y; scaleX keeps whatever value it last had.
                                scaleY.value = 0.5f
                            }
                            ButtonComponents.TaggedButton(
                                title = "btn5",
                                text = "scaleY = 2.0f",
                            ) {
                                scaleY.value = 2.0f
                            }
                        }
                    }
                }
            }
        }
    }
}
