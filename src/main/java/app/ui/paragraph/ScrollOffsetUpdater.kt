/*
 * Stores the positioned layout's measured width, in pixels, into shared state each time the
 * callback runs.
 */
package app.ui.paragraph

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates as PositionedLayout

private class UpdateScrollableContentOffset(
    private val offset: MutableState<Int>
) : (PositionedLayout) -> Unit {

    override fun invoke(it: PositionedLayout) {
        offset.value = it.size.width
    }
}
