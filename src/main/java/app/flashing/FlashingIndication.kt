@file:Suppress("DEPRECATION_ERROR")

package app.flashing

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import tv.theme.AppTheme

object FlashingIndication : Indication {
    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance {
        val colors = AppTheme.colors
        val isPressed = interactionSource.collectIsPressedAsState()

        // Keyed on interactionSource only, so a theme color change keeps the old color until the
        // source changes.
        return remember(interactionSource) {
            FlashingIndicationInstance(
                isPressed,
                colors.safeWhite05.copy(alpha = .8f),
            )
        }
    }

    private class FlashingIndicationInstance(
        private val isPressed: State<Boolean>,
        private val color: Color
    ) : IndicationInstance {
        override fun ContentDrawScope.drawIndication() {
            // Content is drawn first so the translucent rect sits on top of it.
            drawContent()

            // Read at draw time, so press changes redraw without recomposing.
            if (isPressed.value) {
                drawRect(color = color, size = size)
            }
        }
    }
}
