package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** Passes the landscape lane section, the offset and [dp] in pixels to [action]. */
internal class LandscapeLaneDelayedCoroutine(
    private val action: suspend (
        SearchResultPage.Constants.SearchResultPageSections,
        Offset,
        Float
    ) -> Unit,
    private val dp: Dp
) {
    /**
     * This passes the same values as LandscapeLaneCoroutine, the LandscapeLane section included;
     * no delay is applied here.
     */
    suspend operator fun Density.invoke(constraints: Offset) =
        action(SearchResultPage.Constants.SearchResultPageSections.LandscapeLane, constraints, dp.toPx())
}
