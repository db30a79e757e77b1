/*
 * Holds three Compose State values for the search page, two Float opacities and one Dp padding. A
 * reader gets each current value through the State.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

internal data class SearchPageTransitions(
    val lanePreviewOpacity: State<Float>,
    val searchInputOpacity: State<Float>,
    val scrollableColumnPadding: State<Dp>,
)
