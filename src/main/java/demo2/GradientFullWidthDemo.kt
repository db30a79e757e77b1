/*
 * Shows a switchable gallery of the theme's full-width gradients. A remembered string key names
 * the selected gradient, a when expression maps that key to a list from AppTheme.gradients, and a
 * full-width Box paints that list behind a column of buttons. Each button writes its own key into
 * the state, which recomposes the content and swaps the gradient. The keys in the button handlers
 * and the when branches must stay spelled identically for a selection to take effect.
 */
package demo2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.shaderGradient
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.PromotionButton
import de.meldalio.android.compose.navigation.Container
import tv.theme.AppTheme

interface GradientFullWidthDemo {
    companion object {
        @Composable
        fun GradientFullWidthContent() {
            // remember keeps the selection across recompositions, and reading state.value below
            // makes the content recompose when it changes. The initial key makes the left gradient
            // show first.
            val state = remember { mutableStateOf("A_Gradient_FullWidth_Left") }
            // Passes a fixed frame color and a false flag to DemoPageFrame; the trailing lambda
            // holds the page content.
            DemoPageFrame(Color(0xFFF5AE3C), false) {
                // The page content is hosted in a LayerScope container identified by
                // "navAssets02Demo".
                LayerScope.Container("navAssets02Demo") {
                    // Background gradient of the currently selected asset
                    val gradient = when (state.value) {
                        "A_Gradient_FullWidth_Left" -> AppTheme.gradients.fullWidthLeft
                        "A_Gradient_FullWidth_Top" -> AppTheme.gradients.fullWidthTop
                        "A_Gradient_FullWidth_TopRight" -> AppTheme.gradients.fullWidthTopRight
                        "A_Gradient_FullWidth_Bottom" -> AppTheme.gradients.fullWidthBottom
                        "A_Gradient_FullWidth_TopBottom" -> AppTheme.gradients.fullWidthTopBottom
                        "A_Gradient_FullWidth_VoiceLayer" -> AppTheme.gradients.fullWidthVoiceLayer
                        "A_Gradient_FullWidth_TopBottom_Player" -> AppTheme.gradients.fullWidthTopBottomPlayer
                        else -> emptyList()
                    }
                    // The Box fills the width and draws the chosen gradient with shaderGradient;
                    // no height is set here, so the painted area is as tall as the wrapped column.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shaderGradient(gradient)
                    ) {
                        // Body paddings inset the buttons from the start and top edges only, and
                        // Spacings.rowGap sets the gap between the buttons.
                        Column(
                            modifier = Modifier
                                .padding(
                                    start = AppTheme.paddings.bodyHorizontal,
                                    top = AppTheme.paddings.bodyVertical
                                ),
                            verticalArrangement = Spacings.rowGap
                        ) {
                            // Each button's label is its key without the "A_Gradient_" prefix;
                            // tapping btn1 restores the initial left gradient.
                            ButtonComponents.PromotionButton(
                                identifier = "btn1",
                                label = "FullWidth_Left",
                                onClick = { state.value = "A_Gradient_FullWidth_Left" }
                            )
                            ButtonComponents.PromotionButton(
                                identifier = "btn2",
                                label = "FullWidth_Top",
                                onClick = { state.value = "A_Gradient_FullWidth_Top" }
                            )
                            ButtonComponents.PromotionButton(
                                identifier = "btn3",
                                label = "FullWidth_TopRight",
                                onClick = { state.value = "A_Gradient_FullWidth_TopRight" }
                            )
                            // For example, tapping btn4 sets "A_Gradient_FullWidth_Bottom", the
                            // next composition takes the fullWidthBottom branch, and the Box
                            // repaints with that list.
                            ButtonComponents.PromotionButton(
                                identifier = "btn4",
                                label = "FullWidth_Bottom",
                                onClick = { state.value = "A_Gradient_FullWidth_Bottom" }
                            )
                            ButtonComponents.PromotionButton(
                                identifier = "btn5",
                                label = "FullWidth_TopBottom",
                                onClick = { state.value = "A_Gradient_FullWidth_TopBottom" }
                            )
                            ButtonComponents.PromotionButton(
                                identifier = "btn6",
                                label = "FullWidth_VoiceLayer",
                                onClick = { state.value = "A_Gradient_FullWidth_VoiceLayer" }
                            )
                            // The last button selects the player variant of the top-bottom
                            // gradient; a key not matched by any branch would fall to else and
                            // yield an empty list.
                            ButtonComponents.PromotionButton(
                                identifier = "btn7",
                                label = "FullWidth_TopBottom_Player",
                                onClick = { state.value = "A_Gradient_FullWidth_TopBottom_Player" }
                            )
                        }
                    }
                }
            }
        }
    }
}
