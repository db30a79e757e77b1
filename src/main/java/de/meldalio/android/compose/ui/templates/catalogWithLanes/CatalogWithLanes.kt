package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.ui.graphics.Color
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import detailpage.ThemeData
import fenvelor.FenveLor.LaneItem
import fenvelor.FenveLor.Row

interface CatalogWithLanes {

    /**
     * Every field has a default, so CatalogWithLanesData() is a catalog with an empty personal bar
     * row, no lanes, no url and no selected tile.
     */
    data class CatalogWithLanesData<T>(
        val fenveLor: Row<T> = Row.EmptyRow<T>(),
        val lanes: List<LaneItem<out Tiles.BaseTile<*, *>>> = emptyList<LaneItem<Nothing>>(),
        val url: String? = null,
        val themeData: ThemeData = ThemeData(),
        val selectedFenveLorTileName: String? = null,
    )

    sealed class CatalogWithLanesState {
        /**
         * With all defaults, an Item has no image urls, does not hide the image, has no custom
         * gradient and uses the regular stage behavior.
         */
        data class Item(
            val backgroundImageUrl: String? = null,
            val themeBackgroundImageUrl: String? = null,
            val hideImage: Boolean = false,
            val customGradientColor: Color? = null,
            val stageBehavior: Behavior = Behavior.StageRegular,
        ) : CatalogWithLanesState()

        data object Empty : CatalogWithLanesState()
    }

    // default instance of the interface itself
    companion object CatalogWithLanesDefault : CatalogWithLanes

    object Constants {
        /** The navigation id of the personal bar's container. */
        const val fenveLorNavigationId = "fenveLor"

        enum class CatalogWithLanesSections {
            FenveLor,
            Stage,
            Lane,
        }
    }
}
