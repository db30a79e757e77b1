package detailpage

import androidx.compose.runtime.State

private data class CastDetailPageTransitions(
    val personPreviewOpacity: State<Float>,
    val lanePreviewOpacity: State<Float>,
)
