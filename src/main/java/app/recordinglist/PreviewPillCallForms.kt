package app.recordinglist

import androidx.compose.runtime.Composable

/**
 * The flashing pill in the flow grid preview's form (previews.ComposablePreviews): [text] is the item's id,
 * [isHighlighted] the text it shows, [onTap] its click.
 */
@Composable
fun Singletons.FlashingPill(text: String, isHighlighted: String, isDisabled: Boolean, onTap: () -> Unit) =
    FlashingPill(id = text, text = isHighlighted, disabled = isDisabled, onClick = onTap)
