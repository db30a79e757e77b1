/*
 * Shows a demo image with a full-height, half-width orange strip over it, tinted with a theme
 * gradient so the two gradient variants can be compared against the image. A remembered key picks
 * the variant, and two buttons switch it. On recomposition, the key is mapped to a color list that
 * withGradient applies to the strip.
 */
package demo2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.keyboard.Spacings
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.navigation.layer.LayerScope as Containers
import de.meldalio.android.compose.foundation.withGradient
import de.meldalio.android.compose.navigation.Container
import app.demo4.DemoPageFrame
import app.demo4.R
import tv.theme.AppTheme

interface GradientColorTintSingletons {
    companion object Instance {
        @Composable
        fun Content() {
            // Starts on the contracted key; remember keeps the selection only while this
            // composable stays in the composition.
            val selectedColor = remember { mutableStateOf("A_Gradient_Color_Contracted") }
            DemoPageFrame(scrollable = false) {
                Containers.Container("navAssets07bDemo") {
                    // FillBounds stretches the image to the container's bounds without keeping its
                    // aspect ratio. The image has no content description.
                    Image(painterResource(R.drawable.demo_image), null, contentScale = ContentScale.FillBounds)
                    // Only two keys are handled here. Any other string gives an empty color list.
                    val colors = when (selectedColor.value) {
                        "A_Gradient_Color_Contracted" -> AppTheme.gradients.contracted(AppTheme.colors.gradientBase)
                        "A_Gradient_Color_Expanded" -> AppTheme.gradients.expanded(AppTheme.colors.gradientBase)
                        else -> emptyList()
                    }

                    // The orange background comes before withGradient in the modifier chain.
                    // fillMaxWidth(0.5f) makes the strip half the available width; for example, a
                    // 1000 px wide container gives a 500 px strip.
                    Spacer(Modifier.background(Color(0xFFF5AE3C)).fillMaxHeight().fillMaxWidth(0.5f).withGradient(colors))

                    Column(
                        modifier = Modifier.padding(start = AppTheme.spacing.horizontal, top = AppTheme.spacing.vertical),
                        verticalArrangement = Spacings.small,
                    ) {
                        // Clicks only change selectedColor, and the resulting recomposition
                        // rebuilds the colors list above.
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
                    }
                }
            }
        }
    }
}
