package app.detail.ltv

import io.reactivex.rxjava3.functions.Function
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.PersonItem

/** Combines the cast, other-times and recommendation rows into a [DetailContentState] paired with the badge. */
internal class CombineTilesMapper(private val badge: BadgeItem) : Function<
    Triple<Pair<String, List<Tiles.PortraitTile<PersonItem>>>, Pair<String, List<Tiles.FunctionalTile<*>>>, Pair<String, List<Tiles.ContentTile<*>>>>,
    Pair<BadgeItem, DetailContentState>> {
    override fun apply(
        t: Triple<Pair<String, List<Tiles.PortraitTile<PersonItem>>>, Pair<String, List<Tiles.FunctionalTile<*>>>, Pair<String, List<Tiles.ContentTile<*>>>>
    ): Pair<BadgeItem, DetailContentState> = combineTiles(t)

    /** Builds the content state from the titles and tiles of the three rows. */
    internal fun combineTiles(
        t: Triple<Pair<String, List<Tiles.PortraitTile<PersonItem>>>, Pair<String, List<Tiles.FunctionalTile<*>>>, Pair<String, List<Tiles.ContentTile<*>>>>
    ): Pair<BadgeItem, DetailContentState> {
        // Triple order is fixed: first is the cast row, second is other times, third is
        // recommendations; each pair holds the row title and then its tiles.
        val (cast, otherTimes, recommendations) = t
        // The badge given at construction is returned unchanged next to the newly built state.
        return Pair(
            badge,
            DetailContentState(
                cast.first, cast.second,
                otherTimes.first, otherTimes.second,
                recommendations.first, recommendations.second
            )
        )
    }
}
