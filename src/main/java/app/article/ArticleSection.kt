/*
 * Carries an article page's url, display height, action buttons, optional trailer header and
 * trailer tiles.
 */
package app.article

import androidx.compose.ui.unit.Dp
import app.function.PrimaryFunction
import de.meldalio.android.compose.ui.molecules.tile.Tiles

data class ArticleSection(
    val url: String,
    val height: Dp,
    val actions: List<PrimaryFunction>,
    val trailerHeader: String?,
    val trailers: List<Tiles.TypedTile<*, *>>
)
