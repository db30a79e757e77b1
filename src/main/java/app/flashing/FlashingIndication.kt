/*
 * Draws the press flash: the content is drawn first, and while a press is active a translucent
 * white rectangle covers it. The object serves both indication paths. As a node factory, it makes
 * a node that collects press interactions itself. Through the older instance API, it is fed by
 * collectIsPressedAsState. Both paths use the theme's safeWhite05 at 0.8 alpha. The file-level
 * suppression allows the deprecated instance API to compile.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.flashing

import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.invalidateDraw
import kotlinx.coroutines.launch
import tv.theme.AppTheme
import tv.theme.EventClock

/**
 * Compose's clickable takes only an IndicationNodeFactory from LocalIndication: [create] gives the
 * same flash as the instance below, drawn by a node that follows the presses of the source.
 */
object FlashingIndication : IndicationNodeFactory {
    override fun create(interactionSource: InteractionSource): DelegatableNode = FlashingIndicationNode(interactionSource)

    /**
     * Identity equality fits a singleton, so Compose treats every use as the same factory and can
     * reuse existing nodes.
     */
    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = System.identityHashCode(this)

    private class FlashingIndicationNode(
        private val interactionSource: InteractionSource,
    ) : Modifier.Node(), DrawModifierNode, CompositionLocalConsumerModifierNode {
        private var pressed = false

        override fun onAttach() {
            coroutineScope.launch {
                // Tracks outstanding presses so that overlapping presses keep the flash until the
                // last one is released or cancelled; a release for a press not in the list removes
                // nothing.
                val presses = mutableListOf<PressInteraction.Press>()
                interactionSource.interactions.collect { interaction ->
                    when (interaction) {
                        is PressInteraction.Press -> presses += interaction
                        is PressInteraction.Release -> presses -= interaction.press
                        is PressInteraction.Cancel -> presses -= interaction.press
                    }
                    // Redraws only when the pressed state flips: a second press while one is
                    // already held changes nothing.
                    if (pressed != presses.isNotEmpty()) {
                        pressed = presses.isNotEmpty()
                        invalidateDraw()
                    }
                }
            }
        }

        override fun ContentDrawScope.draw() {
            drawContent()
            if (pressed) {
                // The color is read from the composition local at each draw rather than captured
                // when the node is created.
                drawRect(color = currentValueOf(EventClock.localColors()).safeWhite05.copy(alpha = .8f), size = size)
            }
        }
    }

    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance {
        val colors = AppTheme.colors
        val isPressed = interactionSource.collectIsPressedAsState()

        // Keyed on the source only, so a later theme color change does not rebuild the instance,
        // while the pressed State keeps updating.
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
            drawContent()

            if (isPressed.value) {
                drawRect(color = color, size = size)
            }
        }
    }
}
