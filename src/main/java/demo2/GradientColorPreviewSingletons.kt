/*
 * Renders a full-screen gradient preview that switches between four theme gradient variants. A
 * remembered string holds the selected variant key, and each button writes one key. On
 * recomposition, the key is mapped to a color list that AppTheme.gradients builds from the theme's
 * gradientBase color. A full-size Spacer then paints that list through shaderGradient, inside a
 * frame with a fixed orange background.
 */
package demo2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.keyboard.Spacings
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.navigation.layer.LayerScope as Containers
import de.meldalio.android.compose.navigation.Container
import app.demo4.DemoPageFrame
import app.lane.shaderGradient
import tv.theme.AppTheme

interface GradientColorPreviewSingletons {
    companion object Instance {
        @Composable
        fun Content() {
            // Starts on the contracted key, so the first frame shows the contracted gradient.
            // remember keeps the choice across recompositions but resets it when the composable
            // leaves the composition.
            val selectedColor = remember { mutableStateOf("A_Gradient_Color_Contracted") }
            DemoPageFrame(Color(0xFFF5AE3C), false) {
                Containers.Container("navAssets07Demo") {
                    // The keys must match the strings the buttons write exactly. Any other value
                    // falls to the else branch, so shaderGradient receives an empty list.
                    val colors = when (selectedColor.value) {
                        "A_Gradient_Color_Contracted" -> AppTheme.gradients.contracted(AppTheme.colors.gradientBase)
                        "A_Gradient_Color_Expanded" -> AppTheme.gradients.expanded(AppTheme.colors.gradientBase)
                        "A_Gradient_Color_TopRight" -> AppTheme.gradients.topRight(AppTheme.colors.gradientBase)
                        "A_Gradient_Color_TopRightVertical" -> AppTheme.gradients.topRightVertical(AppTheme.colors.gradientBase)
                        else -> emptyList()
                    }

                    // The Spacer is emitted before the Column, so it is the container's first
                    // child and fills the whole container with the selected gradient.
                    Spacer(Modifier.fillMaxSize().shaderGradient(colors))

                    Column(
                        modifier = Modifier.padding(start = AppTheme.spacing.horizontal, top = AppTheme.spacing.vertical),
                        verticalArrangement = Spacings.small,
                    ) {
                        // Each button only assigns one key to selectedColor, which recomposes the
                        // when above. The test tags btn1 to btn4 let UI tests find the buttons, so
                        // those tags must stay unique.
                        StyleCatalog.TaggedButton(
                            testTag = "btn1",
                            text = "Color_Contracted",
                            onClick = { selectedColor.value = "A_Gradient_Color_Contracted" },
                        )
                        StyleCatalog.TaggedButton(
                            testTag = "btn2",
                            text = "Color_Expanded",
                            onClick = { selectedColor.value = "A_Gradient_Color_Expanded" },
                        )
                        StyleCatalog.TaggedButton(
                            testTag = "btn3",
                            text = "Color_TopRight",
                            onClick = { selectedColor.value = "A_Gradient_Color_TopRight" },
                        )
                        StyleCatalog.TaggedButton(
                            testTag = "btn4",
                            text = "Color_TopRightVertical",
                            onClick = { selectedColor.value = "A_Gradient_Color_TopRightVertical" },
                        )
                    }
                }
            }
        }
    }
}
