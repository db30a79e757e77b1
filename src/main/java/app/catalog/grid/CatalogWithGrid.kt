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
    ) {
        /**
         * Half-sized mode (the functional tile grid): every tile is a functional tile, which the
         * grid draws in its smaller tile-grid size.
         */
        val halfSized: Boolean
            get() = items.isNotEmpty() && items.all { it.data?.tile is Tiles.FunctionalTile<*> }
    }

    data class CatalogWithGridItem<T>(
        val callUrl: String,
        val tile: Tiles.BaseTile<*, T>?,
    )

    object Defaults

    /** The grid's spacing values (CatalogWithGridKt). */
    object Constants

    data class ImageInfo(
        val pageBackgroundImageUrl: String? = null,
        val backgroundImageUrl: String? = null,
        val themeBackgroundImageUrl: String? = null,
    )
}
