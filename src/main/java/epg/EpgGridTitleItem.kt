package epg

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A cell of the EPG's time header: its label ("HH:mm", empty for the fillers at both ends).
 */
data class EpgGridTitleItem(val title: String)

/** The narrowest cell the EPG grid labels; a header cell shows its label above 1.75 times this. */
internal val epgGridCellMinWidth: Dp = 40.dp
