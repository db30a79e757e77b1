/*
 * Private to this file: pairs a visibility flag with X and Y offsets in Dp.
 */
package epg

import androidx.compose.ui.unit.Dp

private data class InputState(
    val visibility: Boolean,
    val offsetX: Dp,
    val offsetY: Dp
)
