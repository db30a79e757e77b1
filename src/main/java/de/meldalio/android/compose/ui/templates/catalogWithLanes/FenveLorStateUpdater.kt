package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.runtime.MutableState
import de.meldalio.android.compose.foundation.LaneState

/** Switches lane state to Below when the Personal Bar section is entered. */
internal class FenveLorStateUpdater(
    private val laneState: MutableState<LaneState>,
) {
    suspend fun runWithIndex(
        index: Int,
    ) {
        // Only the Personal Bar ordinal sets Below; any other index leaves the lane state
        // unchanged.
        if (index == CatalogWithLanes.Constants.CatalogWithLanesSections.FenveLor.ordinal)
            laneState.value = LaneState.Below
    }
}
