package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** Passes the landscape lane section, the offset and [dp] in pixels to [action]. */
internal class LandscapeLaneCoroutine(
    private val action: suspend (
        SearchResultPage.Constants.SearchResultPageSections,
        Offset,
        Float
    ) -> Unit,
    private val dp: Dp
) {
    /**
     * The Density receiver is required because dp.toPx() depends on screen density; for example,
     * 10.dp at density 2 is passed as 20f.
     */
    suspend operator fun Density.invoke(constraints: Offset) =
        action(SearchResultPage.Constants.SearchResultPageSections.LandscapeLane, constraints, dp.toPx())
}
