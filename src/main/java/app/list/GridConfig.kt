package app.list

import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.list.ListFocusLayer

/**
 * The grid view's layout: [itemCount] visible rows of [numberOfColumns] items each, every item
 * [GridItemSizes.itemWidth] wide and each row [GridItemSizes.itemSize] high; the rest are the row
 * list's configuration (ListConfiguration).
 */
data class GridConfig(
    val itemCount: Int,
    val numberOfColumns: Int,
    val sizes: GridItemSizes,
    val navigationIdPrefix: String? = null,
    val fixedFocus: Boolean = false,
    val centralIndex: Int = 0,
    val focusLayer: ListFocusLayer = ListFocusLayer.Background,
)

/** The width of a grid item and the height of a grid row. */
data class GridItemSizes(val itemWidth: Dp, val itemSize: Dp)
