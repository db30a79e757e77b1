package app.detail.mapper

import android.content.Context
import app.coroutines.launchOnMain
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.tv.teaser.createTile
import app.tv.teaser.resolveActionForTile
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.PersonItem
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import io.reactivex.rxjava3.core.Observable
import tvhs.model.GridItem
import tvhs.model.HasGridItems

/**
 * The persons lane of the VOD details (the cast, the details' person lane): a portrait tile of each
 * person of the lane's content; OK on one runs the person's action on [history] (its details link opens
 * the person's page), a focused one goes to [onFocus]. Details without the lane, or a failed load, give
 * no tiles.
 */
fun mapPersonLane(
    details: VodDetailsResponse,
    context: Context,
    history: RouterComponent<MainRouterIntent>,
    rootComponent: FocusRegistry,
    disposeComposable: Observable<Unit>,
    monitoringParams: SystemMonitoringParameter,
    onFocus: (GridItem) -> Unit,
): Observable<List<Tiles.PortraitTile<*>>> {
    val link = details.content.findPersonLane()?.laneContentLink?.href ?: return Observable.just(emptyList())
    val open: (GridItem) -> Unit = { item ->
        launchOnMain {
            (item as PersonItem).resolveActionForTile(
                history, context = context, rootComponent = rootComponent,
                disposeComposable = disposeComposable, monitoringParams = monitoringParams,
            )
        }
    }
    return ApplicationClientVod.loadLane(link, monitoringParams)
        .map { response ->
            (response.data as? HasGridItems)?.getGridItems().orEmpty().filterIsInstance<PersonItem>()
                .map<PersonItem, Tiles.PortraitTile<*>> { person -> person.createTile(context, onClick = open, onFocusIn = onFocus) }
        }
        .onErrorReturnItem(emptyList())
}
