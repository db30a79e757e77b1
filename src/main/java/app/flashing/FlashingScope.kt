package app.flashing

import androidx.compose.foundation.Indication
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.Modifier

class FlashingScope(
    private val interactionSource: InteractionSource,
    private val indication: Indication?,
    val onClickFlashing: () -> Unit,
) {
    /**
     * Draws the shared interaction source's presses here, so flashes from onClickFlashing show on
     * this element.
     */
    fun Modifier.applyIndication(): Modifier = this.indication(interactionSource, indication)

    /** The flash-then-click, under the name the list rows give it. */
    val flash: () -> Unit get() = onClickFlashing

    /** The same, under the name the dots button gives it. */
    val flashingClick: () -> Unit get() = onClickFlashing

    /** [applyIndication] as the list rows call it. */
    fun Modifier.flashing(): Modifier = applyIndication()

    /** The flash-then-click and the indication under the player button's names. */
    val flashing: () -> Unit get() = onClickFlashing

    fun Modifier.flashEffect(): Modifier = applyIndication()

    fun applyFlashing(modifier: Modifier): Modifier = modifier.applyIndication()

    /** [applyIndication] in the function form the selection buttons call. */
    @JvmName("applyIndicationTo")
    fun applyIndication(modifier: Modifier): Modifier = modifier.applyIndication()
}
