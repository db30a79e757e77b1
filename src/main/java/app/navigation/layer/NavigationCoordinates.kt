package app.navigation.layer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

/**
 * Coordinates and size of an element for navigation.
 */
data class NavigationCoordinates(
    val offset: Offset,
    val size: IntSize,
)
