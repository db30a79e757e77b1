/*
 * Draws a title cell of the EPG grid: a box with the title background and the title-cell modifier
 * chained after it. The title text is centred inside the box. The text is omitted unless the part
 * of the cell left uncovered by leftOverlap exceeds 1.75 times epgGridCellMinWidth.
 */
package epg

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import epg.grid.EpgGridRowItem as GridRowItem
import tv.theme.AppTheme
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText

@Composable
fun EpgGridTitle(modifier: Modifier, gridViewItem: GridRowItem<EpgGridTitleItem>) {
    val appThemeColors = AppTheme.colors
    Box(
        modifier = modifier
            .background(appThemeColors.titleBackground)
            .then(AppTheme.shapes.titleCell),
    ) {
        // The title is only shown when the visible part of the cell is wide enough
        val availableWidth = gridViewItem.item.width - gridViewItem.leftOverlap.value
        // For example, with a minimum cell width of 40dp, the uncovered width must be above 70dp.
        if (availableWidth > epgGridCellMinWidth * 1.75f) {
            StringText(
                text = gridViewItem.item.data.title,
                modifier = Modifier.align(Alignment.Center),
                color = appThemeColors.safeWhite05,
                style = LocalTextStyle.current.merge(AppTheme.typography.EpgTitleTextStyle),
            )
        }
    }
}
