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
    ) {
        /** The page's theme (the structured grid page's name for [themeData]). */
        val theme: ThemeData get() = themeData

        /** This catalog with [theme] as its theme. */
        fun copy(theme: ThemeData): CatalogWithLanesData<T> = copy(themeData = theme)
    }

    /** The catalog the lanes template draws. */
    typealias CatalogData<T> = CatalogWithLanesData<T>

    /** The catalog in the structured grid page's name. */
    typealias Data<T> = CatalogWithLanesData<T>

    /** A background in the structured grid page's name. */
    typealias State = CatalogWithLanesState

    /** A background in the CatalogWithLanes demo's name (`Background.None`: none). */
    typealias Background = CatalogWithLanesState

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

        /** No background: the template shows none. */
        typealias NoBackground = Empty

        /** No background, as the CatalogWithLanes demo names it. */
        companion object {
            val None: CatalogWithLanesState get() = Empty
        }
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
