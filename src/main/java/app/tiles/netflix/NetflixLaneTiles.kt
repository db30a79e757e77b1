/*
 * Builds a partner lane's content tiles and their mini previews from Tile data. Both ask the VoD
 * infrastructure whether the netflix-lane partner is an instant-usage partner and, if so, add the
 * instant-usage icon. The preview is rebuilt on each infrastructure emission, and NetflixLaneTiles
 * takes the tile as an explicit first argument.
 */
package app.tiles.netflix

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import app.channel2.getRatingLabel
import app.datetime.formatLongResource
import app.lanes.VoDInfrastructure
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.DrawableIds
import app.navigation.layer.FocusComponent
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.PartnerInfos
import det.model.Tile

/**
 * One shared PartnerInfos value, used by both the tile check and the preview check.
 */
private val netflixLane = PartnerInfos(name = "netflix-lane")

fun Tile.createNetflixTile(
    onClick: () -> Unit,
    onFocusIn: ((FocusComponent) -> Unit)?,
    onUpdateRequested: ((FocusComponent) -> Unit)?,
    infrastructure: VoDInfrastructure
): Tiles.TypedTile<*, *> {

    // The top-start icon is set only when the infrastructure reports the partner as instant-usage;
    // otherwise the tile gets no icon there.
    return Tiles.ContentTile(
        tileData = this,
        customTileId = "Netflix",
        contentDescription = title,
        imageData = this.images.standard.url,
        onFocusIn = onFocusIn,
        onClick = onClick,
        onUpdateRequested = onUpdateRequested,
        topStartIcon = if (infrastructure.isInstantUsagePartner(netflixLane)) DrawableIds.instantUsageIcon else null
    )
}

fun Tile.buildPreviewFlow(context: Context, monitoringParams: SystemMonitoringParameter): Observable<Previews.PreviewState> {
    // Null entries are dropped, so a missing duration or rating just shortens the list. The
    // duration is divided by 60 before formatting, so 5400 becomes 90.
    val metadata = listOfNotNull(
        duration?.let { formatLongResource(it.div(60), context) },
        genres.firstOrNull(),
        maturityRating?.let { context.getRatingLabel(it) }
    )

    // Each new infrastructure value yields a fresh preview, while the metadata list is built once
    // outside the stream.
    return ApplicationClientVod.observeInfrastructure(monitoringParams).switchMap { infrastructure ->
        val isNetflix = infrastructure.isInstantUsagePartner(netflixLane)

        // The description falls back to shortDescription and then to empty text, and the image
        // falls back from the primary url to the standard url.
        Observable.just(
            Previews.PreviewData.Mini(
                title = title,
                description = description ?: shortDescription.orEmpty(),
                metadataItem = Metadata.MetadataItem(
                    metadata = metadata,
                    extraIcon = if (isNetflix) DrawableIds.instantUsageIcon else null,
                    addPlayableText = isNetflix
                ),
                image = images.primary?.url ?: images.standard.url
            )
        )
    }
}

/** The partner lane's tiles in the lane mappers' call form (TileLoader): the tile first. */
object NetflixLaneTiles {
    fun createNetflixTile(
        tile: Tile,
        onClick: () -> Unit,
        onFocusIn: ((FocusComponent) -> Unit)?,
        onUpdateRequested: ((FocusComponent) -> Unit)?,
        infrastructure: VoDInfrastructure,
    ): Tiles.TypedTile<*, *> = tile.createNetflixTile(onClick, onFocusIn, onUpdateRequested, infrastructure)
}
