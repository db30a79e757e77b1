package mapping

import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.MoreItem
import tvhs.model.GridItem

/**
 * The tile of a lane's trailing "show all" item: its title, clicks and focus reported with the item.
 */
fun MoreItem.toMoreTile(
    onClick: (GridItem) -> Unit,
    onFocusIn: (GridItem) -> Unit,
    onSelected: (GridItem) -> Unit,
): Tiles.FunctionalTile<MoreItem> = Tiles.FunctionalTile(
    extraData = this,
    title = title,
    contentDescription = title,
    onFocusIn = { onFocusIn(this) },
    onClick = { onSelected(this); onClick(this) },
)
