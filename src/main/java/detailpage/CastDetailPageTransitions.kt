package detailpage

import androidx.compose.runtime.State

internal data class CastDetailPageTransitions(
    val personPreviewOpacity: State<Float>,
    val lanePreviewOpacity: State<Float>,
)
