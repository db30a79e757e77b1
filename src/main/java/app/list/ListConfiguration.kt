package app.list

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.list.ListFocusLayer
import de.meldalio.android.compose.list.ListOrientation
import de.meldalio.android.compose.list.ListRotationType

data class ListConfiguration(
        val boundaryCount: Int = 1,
        val centralIndex: Int = 2,
        val fixedFocus: Boolean = false,
        val itemCount: Int,
        val itemSize: Dp,
        val focusedItemSize: Dp? = null,
        val focusLayer: ListFocusLayer = ListFocusLayer.Background,
        val orientation: ListOrientation = ListOrientation.Vertical,
        val navigationIdPrefix: String? = null,
        val rotationType: ListRotationType = ListRotationType.Combined,
        val calcMinMax: (ListConfiguration, Array<ListItem<*>>) -> Pair<Dp, Dp> = { config, items ->
            if (config.fixedFocus) {
                // Example: itemSize 10dp, centralIndex 2, 5 items gives min(20dp, -20dp) to 20dp,
                // so -20dp to 20dp.
                minOf(config.itemSize * (config.centralIndex), config.itemSize * (-items.size + config.centralIndex + 1)) to config.itemSize * config.centralIndex
            } else {
                // Example: itemSize 10dp, itemCount 3, 5 items gives min(0dp, -20dp) to 0dp, so
                // -20dp to 0dp.
                minOf(0.dp, config.itemSize * (-items.size + config.itemCount)) to 0.dp
            }
        },
        val useCarousel: Boolean = false
)
{
    /** The TV-provider demo's form: [visibleLines] items of [itemWidth] shown, a [looping] list runs as a carousel. */
    constructor(looping: Boolean, visibleLines: Int, itemWidth: Dp, orientation: ListOrientation) :
        this(itemCount = visibleLines, itemSize = itemWidth, orientation = orientation, useCarousel = looping)

    /**
     * The nested list page's form: [itemBuffer] items laid out along [orientation]; the list has
     * no pull-to-refresh, so [swipeRefreshEnabled] changes nothing.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(itemBuffer: Int, itemSize: Dp, swipeRefreshEnabled: Boolean, orientation: ListOrientation = ListOrientation.Vertical) :
        this(itemCount = itemBuffer, itemSize = itemSize, orientation = orientation)

    /** The form that names the shown items [visibleItems] and lays them in a row when [isHorizontal]. */
    constructor(visibleItems: Int, itemSize: Dp, isHorizontal: Boolean) :
        this(itemCount = visibleItems, itemSize = itemSize, orientation = if (isHorizontal) ListOrientation.Horizontal else ListOrientation.Vertical)

    /** The first list test page's form: [itemCount] items, all of [focusedItemSize]; a [cyclic] list runs as a carousel. */
    constructor(cyclic: Boolean, itemCount: Int, focusedItemSize: Dp) :
        this(itemCount = itemCount, itemSize = focusedItemSize, focusedItemSize = focusedItemSize, useCarousel = cyclic)

    /** The weird list page's form: [rows] items of [itemHeight]. */
    constructor(rows: Int, itemHeight: Dp) : this(itemCount = rows, itemSize = itemHeight)

    // Example: itemCount 5, boundaryCount 1, Combined rotation gives 5 + 2 + 1 = 8.
    val totalItemCount get() = itemCount + boundaryCount * 2 + if (rotationType == ListRotationType.Combined) 1 else 0
    // Only one item takes the focused size. Example: 3 items of 10dp, focused 14dp gives 20 + 14 =
    // 34dp.
    val totalSize get() = itemSize * (itemCount - 1) + (focusedItemSize ?: itemSize)
}
