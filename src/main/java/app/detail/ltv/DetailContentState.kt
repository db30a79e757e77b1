package app.detail.ltv

import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.PersonItem

/**
 * Holds the titles and tiles of the cast, other-times and recommendation rows of the LTV detail page.
 */
internal class DetailContentState(
    private val castTitle: String? = null,
    val castTiles: List<Tiles.PortraitTile<PersonItem>> = emptyList(),
    private val otherTimesTitle: String? = null,
    val otherTimesTiles: List<Tiles.FunctionalTile<*>> = emptyList(),
    private val recommendationTitle: String? = null,
    val recommendationTiles: List<Tiles.ContentTile<*>> = emptyList(),
)
