package detailpage

import app.function.PrimaryFunction
import app.function.SecondaryFunction
import app.list.ListItem
import app.navigation.layer.FocusComponent
import app.ui.paragraph.ParagraphContent
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.systemmonitoring.Pages
import fenvelor.FenveLor

interface DetailPage {

    // Default instance of the interface itself
    companion object : DetailPage

    /**
     * Every field has a default, so DetailPageData() describes a page with no sections, no
     * autoplay and default theme and tagging data.
     */
    data class DetailPageData(
        val primaryFunctions: List<PrimaryFunction> = listOf(),
        val secondaryFunctions: List<SecondaryFunction> = listOf(),
        val persons: List<Tiles.PortraitTile<*>> = listOf(),
        val otherProgramInstances: List<Tiles.FunctionalTile<*>> = listOf(),
        val moreInformation: DetailPageMoreInformationItem? = null,
        val detailInformation: DetailPageDetailInformationItem? = null,
        val critiquesInformation: DetailPageCritiquesItem? = null,
        val recommendations: List<Tiles.ContentTile<*>> = emptyList(),
        val subAssets: SubAssetData? = null,
        val autoPlay: Boolean = false,
        val themeData: ThemeData = ThemeData(),
        val uiTaggingData: UITaggingData = UITaggingData(),
    ) {
        /** The detail pages demo's form: the primary and secondary functions, [portraitTiles] the persons, the two info sections. */
        constructor(
            primaryFunction: List<PrimaryFunction>,
            secondaryFunction: List<SecondaryFunction>,
            portraitTiles: List<Tiles.PortraitTile<*>>,
            moreInformation: DetailPageMoreInformationItem?,
            detailInformation: DetailPageDetailInformationItem?,
        ) : this(primaryFunctions = primaryFunction, secondaryFunctions = secondaryFunction, persons = portraitTiles,
            moreInformation = moreInformation, detailInformation = detailInformation)
    }

    data class UITaggingData(
        val contentType: String? = null,
        val genericContentID: String? = null,
        val page: Pages? = null,
    )

    data class DetailPageCritiquesItem(
        val headline: String? = null,
        val text: String? = null,
    )

    data class DetailPageDetailInformationItem(
            val headline: String? = null,
            val rows: List<ParagraphContent.ParagraphRow?>? = null,
    ) {
        /** The detail pages demo's form: [title] is the headline ([unused] keeps the form apart). */
        constructor(title: String, rows: List<ParagraphContent.ParagraphRow?>?, unused: Unit = Unit) : this(headline = title, rows = rows)
    }

    data class DetailPageMoreInformationItem(
        val headline: String? = null,
        val text: String? = null,
        val onFocusIn: ((FocusComponent) -> Unit)? = null,
    ) {
        /** The detail pages demo's form: [title] is the headline, [headline] the text below it. */
        constructor(title: String, headline: String) : this(headline = title, text = headline)
    }

    data class ImageData(
        val backgroundImageUrl: String? = null,
        val pageBackgroundImageUrl: String? = null,
        val themeBackgroundImageUrl: String? = null,
    ) {
        /** The images of a content that brings one image (the load-details demo's header): its background image. */
        constructor(url: String) : this(backgroundImageUrl = url)

        /** The detail pages demo's header: [desktopUrl] is the background image. */
        constructor(desktopUrl: String, unused: Unit = Unit) : this(backgroundImageUrl = desktopUrl)
    }

    data class CastDetailPageData(
        val lanes: List<FenveLor.LaneItem<Tiles.TypedTile<*, *>>> = emptyList()
    )

    data class SubAssetData(
        val title: String? = null,
        val laneFlexId: Int? = null,
        val assets: Array<ListItem<Tiles.TypedTile<*, *>>> = emptyArray(),
        val maxItems: Int = 0,
        val onRetrieveData: ((List<Int>) -> Unit)? = null
    ) {
        /** The sub-asset lane as the LTV detail page builds it: its tiles, all shown while collapsed. */
        @Suppress("UNCHECKED_CAST")
        constructor(title: String?, lane: Array<out ListItem<out Tiles.TypedTile<*, *>>>, collapsedItemCount: Int) :
            this(title = title, assets = lane as Array<ListItem<Tiles.TypedTile<*, *>>>, maxItems = collapsedItemCount)

        /**
         * The VOD detail page's partner lane: its title, its tiles at their lane places (placeholders
         * where a page is still to load), the lane's size and the request for the items coming into view.
         */
        @Suppress("UNCHECKED_CAST")
        constructor(
            lane: String?,
            assetsArray: Array<out ListItem<out Tiles.TypedTile<*, *>>?>,
            laneTelemetryId: Int?,
            assetsInTotal: Int,
            onNewItemsAppear: (List<Int>) -> Unit,
        ) : this(lane, laneTelemetryId, assetsArray as Array<ListItem<Tiles.TypedTile<*, *>>>, assetsInTotal, onNewItemsAppear)

        // Overridden because the generated data-class equality would compare the assets array by
        // reference; here arrays compare by content. laneFlexId takes part in neither equals nor
        // hashCode.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as SubAssetData

            if (title != other.title) return false
            if (maxItems != other.maxItems) return false
            // Lambdas usually compare by identity, so passing a freshly created callback makes
            // otherwise identical instances unequal.
            if (onRetrieveData != other.onRetrieveData) return false
            // The content hash check is a cheap early exit; the element-by-element comparison
            // below still decides equality.
            if (assets.contentHashCode() != other.assets.contentHashCode()) return false
            if (!assets.contentEquals(other.assets)) return false

            return true
        }

        // Must stay consistent with equals: same fields, with assets hashed by content.
        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            result = 31 * result + assets.contentHashCode()
            result = 31 * result + maxItems
            result = 31 * result + (onRetrieveData?.hashCode() ?: 0)
            return result
        }

    }

}
