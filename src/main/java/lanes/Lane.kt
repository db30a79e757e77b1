package lanes

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The lane kinds of the templates, with their sizes. */
object Lane {
    /** A lane of landscape tiles. */
    object Landscape
}

/** The height of a landscape tile (456.dp / 2, as the search lanes are spaced). */
val Lane.Landscape.tileHeight: Dp get() = 456.dp / 2

/** The height of a landscape lane: its tile and the space below it. */
val Lane.Landscape.laneHeight: Dp get() = 600.dp / 2
