package app.catalog.grid

import app.list.ListItem
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import detailpage.ThemeData

object CatalogWithGrid {

    /**
     * Data-class equality compares items by array reference, not contents, so copies holding equal
     * but separate arrays are unequal.
     */
    data class CatalogWithGridData<T>(
        val items: Array<ListItem<CatalogWithGridItem<T>>> = emptyArray(),
        val title: String,
        val usePortraitTiles: Boolean = false,
        val isLoaded: Boolean = false,
        val themeData: ThemeData = ThemeData(),
        val showMaxItems: Boolean = true,
    )

    data class CatalogWithGridItem<T>(
        val callUrl: String,
        val tile: Tiles.BaseTile<*, T>?,
    )

    object Defaults

    data class ImageInfo(
        val pageBackgroundImageUrl: String? = null,
        val backgroundImageUrl: String? = null,
        val themeBackgroundImageUrl: String? = null,
    )
}
