package app.detail.ltv

import app.list.MissingItemFiller
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import detailpage.DetailPage

// The call forms of DetailPageController's partner lane paging (loadPage, refreshPage).

/** A tile of the partner lane at its place in the lane. */
internal typealias ListItem = app.list.ListItem<Tiles.TypedTile<*, *>>

internal fun ListItem(key: Int, value: Tiles.TypedTile<*, *>): ListItem = ListItem(dataIndex = key, data = value)

/** The lane's slots [indices] that [seed] leaves empty, filled with placeholders. */
@Suppress("UNCHECKED_CAST")
internal fun MissingItemFiller.addMissingItems(indices: List<Int>, seed: Array<ListItem?>): Array<ListItem?> =
    addMissingItems(indices, seed as Array<ListItem>) as Array<ListItem?>

internal val DetailPage.SubAssetData.assetsArray: Array<ListItem> get() = assets

@Suppress("UNCHECKED_CAST")
internal fun DetailPage.SubAssetData.copy(assetsArray: Array<out ListItem?>): DetailPage.SubAssetData =
    copy(assets = assetsArray as Array<ListItem>)
