package app.ui.indicator

import androidx.compose.ui.unit.dp

/** The selection marker's size: its selected dot is 18 dp wide (its unselected 9 dp dot keeps the same footprint). */
object SelectionMarkerDimens {
    val markerWidth = 18.dp
}
