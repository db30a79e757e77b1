package app.catalog.grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import app.list.ListItem
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import detailpage.ThemeData
import gridui.Grid

/**
 * The grid page in the call form of the unstructured grid page: its [grid] state (the sparse tile
 * array; a slot not loaded yet is a temporary item, which [pagination] loads when the grid reaches
 * it), titled by [itemPrimaryText]'s title and branded by its branding, the page background
 * [topNavigationTile], the focused item's preview [backgroundImageUrl]; the grid takes the focus
 * once [bottomNavigationTile] (loaded) is true.
 */
@Composable
fun <T> CatalogWithGrid.Render(
    tag: String,
    pagination: suspend (Int, Int) -> Unit,
    grid: State<Grid.State<T>>,
    bottomNavigationTile: State<Boolean>,
    topNavigationTile: State<Grid.Background>,
    backgroundImageUrl: State<Previews.PreviewState>,
    itemPrimaryText: State<Grid.State<T>>,
) {
    val gridData = remember(grid, itemPrimaryText) {
        derivedStateOf { grid.value.toCatalogData(itemPrimaryText.value) }
    }
    val imageData = remember(topNavigationTile, grid) {
        derivedStateOf {
            val background = topNavigationTile.value
            CatalogWithGrid.ImageInfo(background.pageImage, background.image, background.brandingImage ?: grid.value.branding.backgroundImage)
        }
    }
    catalogWithGrid(
        id = tag,
        previewData = backgroundImageUrl,
        imageData = imageData,
        gridData = gridData,
        loadItems = pagination,
        visible = bottomNavigationTile,
    )
}

@Suppress("UNCHECKED_CAST")
private fun <T> Grid.State<T>.toCatalogData(header: Grid.State<T>): CatalogWithGrid.CatalogWithGridData<T> =
    CatalogWithGrid.CatalogWithGridData(
        items = Array(items.size) { index ->
            items[index]?.data?.let { cell ->
                ListItem(index, CatalogWithGrid.CatalogWithGridItem(cell.url, cell.tile as Tiles.BaseTile<*, T>?))
            } ?: ListItem(index, null, isTemporary = true)
        },
        title = header.title,
        usePortraitTiles = hasFeatured,
        isLoaded = loaded,
        themeData = ThemeData(branding.backgroundImage, branding.logoImage, branding.focusColor),
        showMaxItems = fixedSize,
    )
