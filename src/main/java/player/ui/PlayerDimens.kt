package player.ui

import androidx.compose.ui.unit.dp

internal object PlayerDimens {
    /**
     * Each size is half its written value, for example buttonSize 48 / 2 = 24 dp.
     */
    val paddingSmall = 10.dp / 2
    val trackWidth = 324.dp / 2
    val labelSpacing = 26.dp / 2
    val labelSize = 14.dp / 2
    val buttonSize = 48.dp / 2
    val dividerThickness = 4.dp / 2
    val paddingTiny = 10.dp / 2
    val iconSize = 45.dp / 2

    // The maxi player screen's sizes (PlayerScreen): its height holds the time row, the handle's labels and the bar.
    val height = 200.dp / 2
    val timeBottomPadding = 12.dp / 2
    val startTimeEndPadding = 6.dp / 2
    val endTimeStartPadding = 6.dp / 2
    val labelBottomPadding = 40.dp / 2
    val skipIconSize = 36.dp / 2
}
