/*
 * Places the text and, when the selection is collapsed, the cursor inside CoreTextField's layout.
 * The cursor is centered on the caret rectangle, which is taken from the stored TextLayoutResult
 * at the selection offset mapped into the transformed text. If the cursor would fall left of the
 * field, the ScrollOffset is raised so the caret lands at 0. The text is placed last so it uses
 * the adjusted offset.
 */
package app.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.math.max

internal class CursorLayoutPlacer(
    private val textFieldValue: TextFieldValue,
    private val cursorPlaceable: Placeable?,
    private val layoutResultState: MutableState<TextLayoutResult?>,
    private val offsetMapping: OffsetMapping,
    private val scrollState: ScrollOffset,
    private val textPlaceable: Placeable
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(placementScope) {
            if (textFieldValue.selection.collapsed && cursorPlaceable != null) {
                val cursorRect = layoutResultState.value?.getCursorRect(
                    offsetMapping.originalToTransformed(textFieldValue.selection.start)
                ) ?: Rect(
                    0f,
                    0f,
                    cursorPlaceable.width.toFloat(),
                    cursorPlaceable.height.toFloat()
                )
                // Center the cursor horizontally on the caret position
                val centeredX = max(
                    0f,
                    (cursorRect.left + cursorRect.right) / 2 - cursorPlaceable.width / 2
                ).toInt()
                // Example: a rect from 10 to 12 with a 2 px cursor gives centeredX 10. With a
                // scroll of -200, x is -190, so the scroll becomes -10 and the cursor sits at 0.
                var x = centeredX + scrollState.value
                // Shift the text so that the cursor stays visible
                if (x < 0) {
                    scrollState.value = scrollState.value - x
                    x = 0
                }
                cursorPlaceable.placeRelative(x, cursorRect.top.toInt())
            }
            textPlaceable.placeRelative(scrollState.value, 0)
        }
    }
}

/**
 * A mutable box, so the placer can change the offset that the measure block computed.
 */
internal class ScrollOffset(@JvmField var value: Int)
