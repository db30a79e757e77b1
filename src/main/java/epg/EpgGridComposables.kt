/*
 * Wraps two grid cell composables as lambdas: one draws data rows with EpgGridItem, the other
 * title rows with EpgGridTitle. Each wrapper forwards the caller's modifier and row item
 * unchanged.
 */
package epg

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import epg.grid.EpgGridRowItem

object EpgGridComposables {
    object EpgGridItemContent {
        @Composable
        fun renderGridItem(
            modifier: Modifier,
            gridViewItem: EpgGridRowItem<EpgGridDataItem>
        ) {
            EpgGridItem(
                modifier = modifier,
                gridViewItem = gridViewItem
            )
        }
    }
    /**
     * The parameter order is modifier first, then the row item, matching renderGridItem.
     */
    val gridItemContent: @Composable (modifier: Modifier, gridViewItem: EpgGridRowItem<EpgGridDataItem>) -> Unit =
        { modifier, gridViewItem -> EpgGridItemContent.renderGridItem(modifier, gridViewItem) }

    object EpgGridRecordingItemContent {
        @Composable
        fun renderGridRecordingItem(
            modifier: Modifier,
            gridViewItem: EpgGridRowItem<EpgGridTitleItem>
        ) {
            EpgGridTitle(
                modifier = modifier,
                gridViewItem = gridViewItem
            )
        }
    }
    /**
     * Despite the recording name, this lambda renders EpgGridTitle for EpgGridTitleItem rows.
     */
    val gridRecordingItemContent: @Composable (modifier: Modifier, gridViewItem: EpgGridRowItem<EpgGridTitleItem>) -> Unit =
        { modifier, gridViewItem -> EpgGridRecordingItemContent.renderGridRecordingItem(modifier, gridViewItem) }
}
