package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** Passes the portrait lane section, the offset and [dp] in pixels to [action]. */
internal class PortraitLaneCoroutine(
    private val action: suspend (
        SearchResultPage.Constants.SearchResultPageSections,
        Offset,
        Float
    ) -> Unit,
    private val dp: Dp
) {
    /**
     * The Density receiver is required for dp.toPx(); for example, 10.dp at density 3 is passed as
     * 30f.
     */
    suspend operator fun Density.invoke(constraints: Offset) =
        action(SearchResultPage.Constants.SearchResultPageSections.PortraitLane, constraints, dp.toPx())
}
