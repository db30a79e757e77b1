/*
 * Shows a horizontal strip of square tiles in a dialog, with a headline and subtitle that follow
 * whichever tile has focus. When renderItems reports focus, the index is used to look up the tile,
 * and its extraData title and description are copied into two remembered state values, which
 * recomposes the texts. Clicking a tile emits a DialogMessageSelectedItemOK on props.message,
 * holding that tile and its index. The strip is the square tile width times
 * props.model.visibleItems, and drawing is clipped to that box.
 */
package app.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dialog.DialogProps
import app.lane.TextComposables.LocalTextStyle as LocalStringTextStyle
import app.lane.StringText
import app.list.ListConfiguration
import app.list.ListItem
import app.list.renderItems
import app.navigation.layer.KeyboardFilters
import app.tile.TileSize
import app.tile.itemHeight
import app.tile.itemWidth
import de.meldalio.android.compose.list.ListOrientation
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import tv.theme.AppTheme

@Composable
fun <TItem : ListProps> Screen.OverlayWithTileModel(
    props: DialogProps<OverlayTileListModel<TItem>>
) {
    KeyboardFilters.Container("TOverlayWithTileModel") {
        // Both texts start as null, so neither is drawn until a tile first reports focus.
        var title by remember { mutableStateOf<String?>(null) }
        var description by remember { mutableStateOf<String?>(null) }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 247.dp / 2,
                    end = AppTheme.dimensions.screenPaddingEnd,
                    top = AppTheme.dimensions.screenPaddingTop,
                    bottom = AppTheme.dimensions.screenPaddingBottom
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The text is drawn only when the title is non-null. Subtracting screenPaddingBottom
            // cancels the outer Box's bottom padding, so the text sits 378.5 dp above that Box's
            // outer bottom edge. It is 460.5 dp wide and ellipsized after three lines.
            title?.StringText(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(bottom = 757.dp / 2 - AppTheme.dimensions.screenPaddingBottom)
                    .width(921.dp / 2),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = LocalStringTextStyle.current.merge(AppTheme.typography.headline)
            )
            // The same cancellation applies at the top, so the description starts 185.5 dp below
            // the outer Box's top edge.
            description?.StringText(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = 371.dp / 2 - AppTheme.dimensions.screenPaddingTop)
                    .width(921.dp / 2),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = LocalStringTextStyle.current.merge(AppTheme.typography.subtitle)
            )

            // The strip starts 293.5 dp below the outer top edge. With visibleItems = 4,
            // requiredWidth is four tile widths, regardless of the parent's width constraint.
            Box(
                modifier = Modifier
                    .padding(top = 587.dp / 2 - AppTheme.dimensions.screenPaddingTop)
                    .requiredWidth((TileSize.Square.itemWidth * props.model.visibleItems).dp)
                    .height(TileSize.Square.itemHeight)
                    .clipToBounds()
                    .align(Alignment.TopStart)
            ) {

                // The configuration is remembered without keys, so it keeps its first visibleItems
                // value across recompositions.
                val listConfig = remember {
                    ListConfiguration(
                        itemCount = props.model.visibleItems,
                        itemSize = TileSize.Square.itemWidth,
                        orientation = ListOrientation.Horizontal,
                    )
                }

                // Each tile's list index serves as both its ListItem id and the row reported on
                // click. The click sends the unwrapped original tile, not the copy. This array is
                // also remembered without keys.
                val items = remember {
                    props.model.itemList.mapIndexed { index: Int, item: Tiles.SquaredTile<TItem> ->
                        ListItem(
                            id = index,
                            data = item.copy(
                                onClick = {
                                    props.message.onNext(DialogMessageSelectedItemOK<Tiles.SquaredTile<TItem>>(value = item, row = index))
                                }
                            )
                        )
                    }.toTypedArray()
                }

                // A null focus index is ignored. An out-of-range index is skipped by getOrNull,
                // which leaves the previous title and description on screen.
                items.renderItems(
                    listConfig = listConfig,
                    playColor = EpgPageModel.playColor(),
                    onItemFocused = { index ->
                        index?.let {
                            // A tile without extraData sets both texts to null, which hides them.
                            items.getOrNull(index)?.data?.let { tile ->
                                description = tile.extraData?.description
                                title = tile.extraData?.title
                            }
                        }
                    }
                )
            }
        }
    }
}
