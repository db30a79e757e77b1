package gridui

import app.list.ListItem
import branding.Branding
import de.meldalio.android.compose.ui.molecules.tile.Tiles

/**
 * The state of a paged grid page (UnstructuredGridPageModel): one sparse array of cells at their
 * absolute positions (null: not loaded yet), drawn by CatalogWithGrid.Render.
 */
object Grid {

    data class State<T>(
        val items: Array<ListItem<Cell<T>>?>,
        val title: String,
        val hasFeatured: Boolean = false,
        val loaded: Boolean = false,
        val branding: Branding = Branding(),
        val fixedSize: Boolean = false,
    )

    /** One tile of the grid with the URL of the page it came from. */
    data class Cell<T>(val url: String, val tile: Tiles.BaseTile<*, *>?)

    /** The page background: the page's own image, the focused item's image and the branding image. */
    data class Background(
        val pageImage: String?,
        val image: String?,
        val brandingImage: String? = null,
    )
}
